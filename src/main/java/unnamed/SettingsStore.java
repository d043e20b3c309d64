/*
 * Stores four strings in record 1 of the settingDetails record store, written with writeUTF in a
 * fixed order and read back in the same order. Both load and save open and close the store on each
 * call, and any failure is printed rather than thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SettingsStore {
  public String userName;
  public String password;
  public String gpsAddress;
  public String encodingString;
  private RecordStore recordStore;

  public final void load() {
    try {
      this.recordStore = RecordStore.openRecordStore("settingDetails", true);
      // The first record added to a new store gets ID 1, so the settings always live in record 1.
      if (this.recordStore.getNumRecords() > 0) {
        byte[] recData = this.recordStore.getRecord(1);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(recData);
        DataInputStream data = new DataInputStream(byteStream);
        // The read order must match the write order in save.
        this.userName = data.readUTF();
        this.password = data.readUTF();
        this.gpsAddress = data.readUTF();
        this.encodingString = data.readUTF();
        data.close();
        byteStream.close();
      } else {
        this.userName = "";
        this.password = "";
        this.gpsAddress = "";
        this.encodingString="";
      }

      this.recordStore.closeRecordStore();
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }

  public final void save() {
    try {
      this.recordStore = RecordStore.openRecordStore("settingDetails", true);

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(byteStream);
      // A null field makes writeUTF throw; the exception is printed and nothing is stored.
      data.writeUTF(this.userName);
      data.writeUTF(this.password);
      data.writeUTF(this.gpsAddress);
      data.writeUTF(this.encodingString);
      data.close();

      // The first save adds the record; later saves overwrite record 1.
      if (this.recordStore.getNumRecords() == 0)
        this.recordStore.addRecord(byteStream.toByteArray(), 0, byteStream.toByteArray().length);
      else
        this.recordStore.setRecord(1, byteStream.toByteArray(), 0, byteStream.toByteArray().length);

      byteStream.close();
      this.recordStore.closeRecordStore();
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }
}
