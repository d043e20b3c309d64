/*
 * Posts the URL-encoded username and password through HttpHelper.post, parses the XML reply for
 * result, userid and sid, and stores the session id in HttpHelper.sessionId for later requests.
 * The caller decides success by reading result.
 */
package unnamed;

import java.util.Enumeration;

public final class LogonService {
  public int userId;
  public String sessionId;
  public String result;

  public final void logon(String username, String password)
      throws Exception {
    String reply = HttpHelper.post("username=" + urlEncode(username) + "&" + "password=" +
                                   urlEncode(password), "http://www.photo-logon.example" +
                                   "/mobileservice/mobilelogon.php");
    parseResponse(reply);
    // Runs only after a successful parse; a parse failure throws before the shared session id
    // changes.
    HttpHelper.sessionId = this.sessionId;
  }

  // Form value: letters and digits as they are, every other byte as %XX
  private static String urlEncode(String value) {
    StringBuffer encoded = new StringBuffer();
    byte[] bytes = value.getBytes();
    for (int i = 0; i < bytes.length; i++) {
      // Masks to 0 to 255 so bytes above 127 are not negative.
      int b = bytes[i] & 0xFF;
      if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
        encoded.append((char) b);
      } else {
        // Adding 0x100 forces two hex digits: a space, 0x20, gives 120, then 20, then %20.
        encoded.append('%').append(Integer.toHexString(0x100 + b).substring(1).toUpperCase());
      }
    }
    return encoded.toString();
  }

  private void parseResponse(String reply)
      throws Exception {
    XmlNode document = new XmlNode();
    try {
      document.parse(reply);
      Enumeration tags = document.elements();

      while (tags.hasMoreElements()) {
        XmlNode node = (XmlNode) tags.nextElement();
        if (node.tag.equals("result")) {
          this.result = node.value;
          System.out.println(this.result);
        } else if (node.tag.equals("userid")) {
          // A non-numeric userid throws, and the catch below rethrows it.
          this.userId = Integer.valueOf(node.value).intValue();
          System.out.println(this.userId);
        } else if (node.tag.equals("sid")) {
          this.sessionId = node.value;
        }
      }
    }
    catch (Exception e) {
      // Any parse error becomes a plain Exception carrying the original message.
      throw new Exception(e.toString());
    }
  }
}
