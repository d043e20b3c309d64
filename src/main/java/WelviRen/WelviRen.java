/*
 * Drives the app's screen flow: the first startApp creates the GPS manager, loads settings, shows
 * a splash for 2.5 seconds and then the logon canvas. Each canvas calls back into the public
 * action methods, which build the next screen and show it through switchDisplayable. Logon,
 * Bluetooth scanning and photo upload run on background threads that switch screens themselves
 * when done, so fields such as progressScreen, mainMenu, photoData and settings are shared between
 * those threads and the calling screens. Calls must follow the flow: a successful logonAction
 * creates mainMenu, and takePhotoAction must run before sendPhotoAction because it creates
 * photoData.
 */
package WelviRen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.CameraCanvas;
import unnamed.BluetoothScanner;
import unnamed.DeviceListCanvas;
import unnamed.GpsManager;
import unnamed.HttpHelper;
import unnamed.ImageShrinker;
import unnamed.LogonCanvas;
import unnamed.LogonService;
import unnamed.MainMenuCanvas;
import unnamed.Place;
import unnamed.PhotoCanvas;
import unnamed.SendingCanvas;
import unnamed.RadarCanvas;
import unnamed.SettingsCanvas;
import unnamed.SettingsStore;
import unnamed.SplashCanvas;

//--------------------------------------------------
// Main Midlet
// Handles all the switching between the canvases
//--------------------------------------------------
public class WelviRen extends MIDlet implements CommandListener
{
  /**
   * Filled by startMIDlet; logonAction, saveGpsAction and the encoding-string methods read and
   * change it, and each save() writes all four stored fields at once.
   */
  public SettingsStore settings;
  public GpsManager gpsManager;
  /**
   * Set by pauseApp, so a later startApp calls resumeMIDlet instead of creating the GPS manager
   * and settings again.
   */
  private boolean paused = false;

  private LogonService logonService;
  /**
   * Copied from logonAction's arguments; settings only receives them after a successful logon.
   */
  private String username, password; 

  /**
   * Held in a field because the scanning thread reads it after bluetoothAction returns; a second
   * scan started before the first ends overwrites it.
   */
  private int bluetoothMode;

  // Canvas and Forms
  private MainMenuCanvas mainMenu;
  private LogonCanvas logonCanvas;
  private CameraCanvas cameraCanvas;
  private PhotoCanvas photoPreview;
  /**
   * Created by takePhotoAction, completed with label and address by sendPhotoAction, and cleared
   * after a successful upload.
   */
  private Place photoData;
  private DeviceListCanvas deviceList;
  private SettingsCanvas settingsCanvas;
  /**
   * Each alert is built just before it is shown and the field is nulled right after, so the
   * display holds the only lasting reference.
   */
  private Alert errorAlert, logonAlert, successAlert;
  private Form debugForm;

  private RadarCanvas radarCanvas;
  /**
   * Shared by the logon and upload threads; both stop its animation on every exit path.
   */
  private SendingCanvas progressScreen;
  
  //----------------------------------------------------------------------------
  // Create the objects
  //----------------------------------------------------------------------------

  private void createGpsManager()
  {
    // Must exist before startMIDlet, since logonAction passes it to the main menu and destroyApp
    // disconnects it.
    gpsManager = new GpsManager(this);
  }
  
  //----------------------------------------------------------------------------
  // Start the MIDLET - Display Splash screen for 2.5 seconds then
  // Display Logon Screen.
  //----------------------------------------------------------------------------
 
  public void startMIDlet()
  {
    // load leaves every field as an empty string when no record exists yet, which the
    // gpsAddress.equals("") check in logonAction relies on.
    settings = new SettingsStore();
    settings.load();
    logonCanvas = new LogonCanvas(this);
    // Pre-fills the logon fields with the credentials stored after the last successful logon.
    logonCanvas.setCredentials(settings.userName, settings.password);

    (new Thread()
    {
      @Override
      public void run() 
      {
          SplashCanvas splash = new SplashCanvas();          
          switchDisplayable(null, splash);
          try
          {
            // Wait 2.5 seconds
            Thread.sleep(2500);
          }
          catch (Exception e)
          {
            // An interrupted wait only prints the error; the logon screen is still shown.
            e.printStackTrace();
          }
          switchDisplayable(null, logonCanvas);
      }
    }).start();

  }

  //----------------------------------------------------------------------------
  // The user has not exited the MIDLET, resume work
  //----------------------------------------------------------------------------    
  public void resumeMIDlet()
  {
  }

  //----------------------------------------------------------------------------
  // Change to a different screen and display an Alert box
  // if needed
  //----------------------------------------------------------------------------
  public void switchDisplayable(Alert alert, Displayable nextDisplayable)
	{
		Display display = getDisplay();
		if (alert == null)
        {
			display.setCurrent(nextDisplayable);
        }
		else
        {
			// With an alert, the display shows the alert first and moves to nextDisplayable once
			// the alert is dismissed.
			display.setCurrent(alert, nextDisplayable);
        }
	}

  // Not Used
  public void commandAction(Command c, Displayable d)
  {

  }

  //----------------------------------------------------------------------------
  // Take action based on screen selection
  // Call the photo session
  // Connect to the Gps
  // Show the Gps Setting Screen
  // Exit the midlet
  //----------------------------------------------------------------------------
  public void mainMenuAction(int index)
  {
    // Menu order is 0 camera, 1 connect GPS, 2 GPS settings, 3 exit; any other index does nothing.
    if (index == 0)
    {
        // Status 1 is treated as connected; the camera is only offered then because
        // takePhotoAction reads gpsManager.lastFix.
        if(gpsManager.status == 1)
        {
          cameraCanvas = new CameraCanvas(this);
          switchDisplayable(null, cameraCanvas);
        }
        else
        {
          errorAlert = new Alert("Error", "No GPS Connection", null, AlertType.ERROR);
          switchDisplayable(errorAlert, mainMenu);
          // Nulling the field only drops this reference; the display keeps showing the alert.
          errorAlert = null;
        }
    }
    else if (index == 1)
    {
      // Connects only when not already at status 1, using the saved device address.
      if(gpsManager.status != 1)
        gpsManager.connect(settings.gpsAddress);
    }
    else if (index == 2)
    {
        // The settings screen is given the current saved address to display.
        settingsCanvas = new SettingsCanvas(this, settings.gpsAddress);
        switchDisplayable(null, settingsCanvas);
    }
    else if (index == 3)
    {
        exitMIDlet();
    }
  }

  //----------------------------------------------------------------------------
  // Take action based on Gps Setting screen section
  //----------------------------------------------------------------------------
  public void settingsMenuAction(int index)
  {
    // Index 0 scans in mode 1, the value that saveGpsAction and noGpsAction map to the settings
    // screen; index 1 returns to the main menu and drops the settings canvas.
    if(index == 0)
    {
      bluetoothAction(1);
    }
    else if(index == 1)
    {
      switchDisplayable(null, mainMenu);
      settingsCanvas = null;
    }
  }

  //----------------------------------------------------------------------------
  // Take a photo, take action based on selection
  //----------------------------------------------------------------------------
  public void takePhotoAction(byte[] photoData)
  {
    try
    {
      // The full image is decoded only to make a smaller preview; the Place keeps the original
      // bytes for upload. Any failure here is printed and the camera screen stays.
      Image original = Image.createImage(photoData, 0, photoData.length);
      Image photo = ImageShrinker.shrinkImage(original);

      // Set the details of the place being entered
      this.photoData = new Place();
      this.photoData.imageData = photoData;
      // The photo is tagged with the most recent GPS fix at the moment the picture is handled.
      this.photoData.latitude = gpsManager.lastFix.latitude;
      this.photoData.longitude = gpsManager.lastFix.longitude;
      this.photoData.index = 0;
      this.photoData.note = "JPG";
      // Drops the camera canvas so it can be collected while the preview is shown.
      cameraCanvas = null;

      photoPreview = new PhotoCanvas(this, photo);
      switchDisplayable(null, photoPreview);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  //----------------------------------------------------------------------------
  // Connect to a bluetooth device
  // Show the Bluetooth device list screen
  //----------------------------------------------------------------------------
  public void bluetoothAction(int nextScreen)
  {
      // nextScreen is the mode later handed to DeviceListCanvas: 1 from the settings menu, 0 after
      // logon with no saved address or from noGpsAction.
      bluetoothMode = nextScreen;
      // A new radar canvas is made for every scan, since its animation thread can only be started
      // once.
      radarCanvas = new RadarCanvas();
      radarCanvas.start();
      switchDisplayable(null, radarCanvas);
      (new Thread()
      {
        @Override
        public void run()
        {
          BluetoothScanner scanner = new BluetoothScanner();
          scanner.startScan();
          // Polls every 500 ms until the inquiry finishes; there is no timeout, so the radar stays
          // up as long as the scan runs.
          while (!scanner.inquiryDone)
          {
            try
            {
              Thread.sleep(500);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          // WelviRen.this is needed because plain this is the anonymous Thread here.
          deviceList = new DeviceListCanvas(WelviRen.this, scanner.devices, bluetoothMode);
          switchDisplayable(null, deviceList);
          // stop only clears the running flag; the animation thread ends after its current 400 ms
          // sleep.
          radarCanvas.stop();
          radarCanvas = null;
        }
      }).start();
  }

  //----------------------------------------------------------------------------
  // Save the GPS Setting
  //----------------------------------------------------------------------------
  public void saveGpsAction(String gpsAddress, int nextScreen)
  {
    // The address is saved at once; nextScreen 0 then shows the main menu, 1 returns to the
    // settings screen, and any other value saves without switching.
    settings.gpsAddress = gpsAddress;
    settings.save();
    if(nextScreen == 0)
    {
      switchDisplayable(null, mainMenu);
    }
    else if(nextScreen == 1)
    {
      // Requires settingsCanvas to exist, which holds when the flow came from the settings menu.
      settingsCanvas.title = settings.gpsAddress;
      switchDisplayable(null, settingsCanvas);
    }
  }

  //----------------------------------------------------------------------------
  // Call when no GPS avaliable
  //----------------------------------------------------------------------------
  public void noGpsAction(int nextScreen)
  {
    // nextScreen 0 starts a new scan in mode 0; 1 goes back to the settings screen with the saved
    // address as its title.
    if(nextScreen == 0)
    {
      bluetoothAction(0);
    }
    else if(nextScreen == 1)
    {
      settingsCanvas.title = settings.gpsAddress;
      switchDisplayable(null, settingsCanvas);
    }
  }

  //----------------------------------------------------------------------------
  // Logon Action
  // Attempt to logon, showing progress bar. Retrun to main screen.
  //----------------------------------------------------------------------------
  public void logonAction(String username, String password)
  {
    
    this.username = username;
    this.password = password;

    (new Thread()
    {
      @Override
      public void run()
      {
          // The progress screen is created and shown on the worker thread before the network call
          // starts.
          progressScreen = new SendingCanvas();
          progressScreen.startAnimation();
          switchDisplayable(null, progressScreen);
          logonService = new LogonService();
          try
          {
            // On any exception the debug form replaces the progress screen and the thread ends
            // without leaving the logon flow.
            logonService.logon(username, password);            
          }
          catch (Exception e)
          {
            errorAction(e.toString());
            progressScreen.stopAnimation();
            return;
          }

          // Only a result of exactly TRUE counts as success.
          if(logonService.result.equals("TRUE"))
          {
            // The main menu exists only after a successful logon; later screens return to it.
            mainMenu = new MainMenuCanvas(WelviRen.this, gpsManager);
            // The credentials are copied into settings but not written here; they reach storage
            // with the next settings.save(), for example from saveGpsAction.
            settings.userName = username;
            settings.password = password;
            // With no saved GPS address, a Bluetooth scan in mode 0 runs before the main menu is
            // shown.
            if(settings.gpsAddress.equals(""))
            {
              bluetoothAction(0);
              logonCanvas = null;
              progressScreen.stopAnimation();
              progressScreen = null;
            }
            else
            {
              switchDisplayable(null, mainMenu);
              logonCanvas = null;
              progressScreen.stopAnimation();
              progressScreen = null;
            }
          }
          else
          {
            // A failed logon shows an alert and returns to the logon canvas with the entered
            // values intact.
            logonAlert = new Alert("Error", "Invalid Logon", null, AlertType.ERROR);
            switchDisplayable(logonAlert, logonCanvas);
            progressScreen.stopAnimation();
            progressScreen = null;
            logonAlert = null;
          }
      }
    }).start();
    
  }

  //----------------------------------------------------------------------------
  // Send the photo to the servr, on completion return to the main screen.
  //----------------------------------------------------------------------------
  public void sendPhotoAction(String labelText, String addrText)
  {
    // Requires takePhotoAction to have run first, since it creates photoData.
    photoData.label = labelText;
    photoData.address = addrText;
    // The progress screen is shown on the calling thread before the upload thread starts.
    progressScreen = new SendingCanvas();
    progressScreen.startAnimation();
    switchDisplayable(null, progressScreen);
    
    (new Thread()
    {
      @Override
      public void run() 
      {
          try
          {
            HttpHelper.uploadPhoto(photoData);
          }
          catch (Exception e)
          {
            // On failure the debug form is shown and photoData is kept.
            errorAction(e.toString());
            progressScreen.stopAnimation();
            return;
          }

          // On success the alert leads back to the main menu, and the photo references are dropped
          // and garbage collection requested to free the image bytes.
          successAlert = new Alert("Sucessfull", "Photo Uploaded Sucessfully", null, AlertType.INFO);
          switchDisplayable(successAlert, mainMenu);
          photoData = null;
          photoPreview = null;
          progressScreen.stopAnimation();
          progressScreen = null;
          successAlert = null;
          System.gc();
      }
    }).start();
  }

  //----------------------------------------------------------------------------
  // Display debug Screen
  //----------------------------------------------------------------------------
  public void errorAction(String error)
  {
    // A new form is built on every call and holds the error text.
    debugForm = new Form("Debug");
    debugForm.append("Error In Program\n");
    debugForm.append(error);
    switchDisplayable(null, debugForm);
  }

  //----------------------------------------------------------------------------
  // Get and set the Encoding String
  //----------------------------------------------------------------------------
  public String getEncodingString()
  {
    // The encoding string is kept in settings; saving it writes all four stored fields.
    return settings.encodingString;
  }
  public void saveEncodingString(String encString)
  {
    settings.encodingString = encString;
    settings.save();
  }

  //----------------------------------------------------------------------------
  // Other JME Functions
  //----------------------------------------------------------------------------
  public Display getDisplay()
	{
		return Display.getDisplay(this);
	}

	public void exitMIDlet()
	{
		// Clears the screen, releases the GPS connection through destroyApp, then tells the
		// platform the MIDlet has ended.
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
	}
  public void startApp()
	{
		// Only the first call creates the GPS manager and settings; calls after a pause go to
		// resumeMIDlet.
		if(paused)
        {
			resumeMIDlet();
        }
		else
		{
            createGpsManager();
			startMIDlet();
		}
		paused = false;
	}

	public void pauseApp()
	{
		paused = true;
	}

	public void destroyApp(boolean unconditional)
	{
        // Needs gpsManager to exist, which startApp ensures before anything else runs.
        gpsManager.disconnect();
	}
}
