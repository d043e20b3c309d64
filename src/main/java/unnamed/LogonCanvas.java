/*
 * Draws the logon screen over a background image with three focus slots: username, password and
 * the logon button. Pressing fire on a text slot opens a TextBox; its Enter command copies the
 * text back and returns here. Fire on the button passes the current values to app.logonAction.
 * setCredentials pre-fills both values from stored settings before the canvas is shown.
 */
package unnamed;

import WelviRen.WelviRen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class LogonCanvas extends Canvas implements CommandListener {
  public WelviRen app;
  private String username = "";
  private String password = "";
  /**
   * 0 is username, 1 password, 2 the logon button; keyPressed keeps it within 0 to 2.
   */
  public int focusIndex = 0;
  public TextBox usernameBox;
  public TextBox passwordBox;
  public Command enterCommand;
  public Image background;
  public Font font;

  // Constructor to load the images and initialize some values.
  public LogonCanvas(WelviRen midlet) {
    app = midlet;

    // Both boxes accept at most 50 characters.
    usernameBox = new TextBox("Username", "", 50, TextField.NON_PREDICTIVE);
    passwordBox = new TextBox("Password", "", 50, TextField.PASSWORD);
    enterCommand = new Command("Enter", Command.OK, 1);

    usernameBox.addCommand(enterCommand);
    passwordBox.addCommand(enterCommand);
    usernameBox.setCommandListener(this);
    passwordBox.setCommandListener(this);
    // The same font draws the text and measures it for trimming, so measured widths match what is
    // drawn.
    font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL);

    try {
      setFullScreenMode(true);
      background = Image.createImage(getClass().
          getResourceAsStream("/gui/backgrounds/logon.png"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics g) {
    g.drawImage(background, 0, 0, 0);
    g.setColor(255, 0, 0);
    g.setFont(font);
    
    // Draw Text
    int usernameY = 117 - (20 - font.getBaselinePosition()) / 2;
    int passwordY = 150 - (20 - font.getBaselinePosition()) / 2;

    g.drawString(fitText(username), 55, usernameY, Graphics.LEFT | Graphics.BASELINE);
    g.drawString(maskPassword(password), 55, passwordY, Graphics.LEFT | Graphics.BASELINE);

    // Draw Focus Outline
    if(focusIndex == 0)
      g.drawRect(3, 92, 170, 30);
    else if(focusIndex == 1)
      g.drawRect(3, 125, 170, 30);
    else if(focusIndex == 2)
      g.drawRect(40, 167, 95, 30);
  }

  public final void keyPressed(int keyCode) {
    // Fire acts on the focused slot; DOWN and UP move focus one step and stop at the ends.
    if(getGameAction(keyCode) == Canvas.FIRE)
    {
      if(focusIndex == 0)
        app.switchDisplayable(null, usernameBox);
      else if(focusIndex == 1)
        app.switchDisplayable(null, passwordBox);
      else if(focusIndex ==2)
        app.logonAction(username, password);
    }
    else if(getGameAction(keyCode) == Canvas.DOWN && focusIndex < 2)
      focusIndex++;
    else if(getGameAction(keyCode) == Canvas.UP && focusIndex > 0)
      focusIndex--;
    
    // Repaints after every key so the focus outline follows.
    repaint();
  }

  public final void keyReleased(int keyCode) {
  }

  public final void keyRepeated(int keyCode) {
  }

  public final void pointerDragged(int x, int y) {
  }

  public final void pointerPressed(int x, int y) {
  }

  public final void pointerReleased(int x, int y) {
  }

  public final void commandAction(Command c, Displayable d)
  {
    // The non-short-circuit & gives the same result as && here, since both sides are plain
    // comparisons.
    if(c == enterCommand & d == usernameBox)
    {
      username = usernameBox.getString();
      app.switchDisplayable(null, this);
    }
    else if(c == enterCommand & d == passwordBox)
    {
      password = passwordBox.getString();
      app.switchDisplayable(null, this);
    }
  }
  public final void setCredentials(String username, String password)
  {
    this.username = username;
    this.password = password;
  }

  /**
   * Builds one asterisk per character, then trims two at a time until the mask is no wider than
   * 150 pixels.
   */
  private String maskPassword(String password)
  {
    int i = 0;
    int length = password.length();
    String mask = "";
    while(i < length)
    {
      mask += "*";
      i++;
    }

    while(font.stringWidth(mask) > 150)
      mask = mask.substring(0, mask.length()-2);
    return mask;
  }

  /**
   * Trims two characters at a time from the end until the text fits in 150 pixels.
   */
  private String fitText(String text)
  {
    while(font.stringWidth(text) > 150)
      text = text.substring(0, text.length()-2);
    return text;
  }
}
