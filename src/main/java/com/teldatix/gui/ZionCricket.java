/*
 * Runs a system-tray app that polls live cricket scores and writes them into the static components
 * of TransPopup and Home. main queues tray setup, starts polling and shows the popup, all on the
 * event thread. A java.util.Timer calls ScoreFinder.FindScore every 10 seconds, keeps the list in
 * static fields and, on the event thread, copies the entry at matchIndex into TransPopup and, if
 * Home.home is set, into Home. The commentary text picks a blink animation, and lastCommentary
 * makes each new line animate once. Empty results and exceptions blank the fields and show a
 * message instead.
 */
package com.teldatix.gui;

import com.teldatix.operation.ScoreFinder;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ZionCricket
{
    /**
     * Replaced by each poll, so the reference held here changes every 10 seconds and readers
     * should fetch it again each time rather than keep it.
     */
    public static List<Map> scoremaps = new ArrayList<Map>();
    /**
     * Set after each poll to the same list as scoremaps, not a copy, so both names see identical
     * contents.
     */
    public static List<Map> scoremapsWorking = null;
    
    /**
     * Index of the match shown. It must be below the size of the list each poll returns, or get
     * throws and the catch block shows the connection-error text.
     */
    public static int  matchIndex = 0;
    /**
     * Trimmed commentary that last started an animation. Starts empty, so the first boundary or
     * wicket line always animates.
     */
    public static String lastCommentary = "";
      
     /**
      * Shared menu attached to trayIcon. createAndShowGUI fills it.
      */
     static final PopupMenu popup = new PopupMenu();
     /**
      * If /images/icon.png is missing, createImage returns null and the TrayIcon constructor
      * rejects a null image, so loading this class fails before main runs. Without tray support
      * both are null.
      */
     static final TrayIcon trayIcon =  SystemTray.isSupported() ? new TrayIcon(createImage("/images/icon.png", "tray icon")) : null;
     static final SystemTray tray = SystemTray.isSupported() ? SystemTray.getSystemTray() : null;
    /**
     * The three calls share one event-thread runnable. The timer's update runnables are queued
     * behind it, so TransPopup.ShowPopup finishes before the first poll writes to its labels.
     */
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    createAndShowGUI();
                    fetchScore();
                    TransPopup.ShowPopup();
                }
            });
    } 
     /**
      * A leading slash makes getResource look from the classpath root. Returns null when the
      * resource is absent, and the caller must handle that.
      */
     protected static Image createImage(String path, String description)
     {
       URL imageURL = ZionCricket.class.getResource(path);
      
       if (imageURL == null) {
         //resource not found
         return null;
       } else {
     
         return (new ImageIcon(imageURL, description)).getImage();
       }
  }
    private static void createAndShowGUI()
    {
        // Without tray support trayIcon and tray are null, so this return keeps every later line
        // from dereferencing them.
        if (!SystemTray.isSupported())
        {
            
            return;
        }
         
      
        trayIcon.setToolTip("Zion Grile 1.0 Beta");
        trayIcon.setImageAutoSize(true);
    
        
        
        // Only Open, Show Popup and Exit are added to popup below. The other items are built and
        // some get listeners, but they never appear in the menu.
        MenuItem aboutItem = new MenuItem("About");
        CheckboxMenuItem cb1 = new CheckboxMenuItem("Set auto size");
        CheckboxMenuItem cb2 = new CheckboxMenuItem("Set tooltip");
        Menu displayMenu = new Menu("Open");
        MenuItem errorItem = new MenuItem("Error");
        MenuItem openItem = new MenuItem("Open");
        MenuItem popupItem = new MenuItem("Show Popup");
        MenuItem warningItem = new MenuItem("Info");
        MenuItem noneItem = new MenuItem("None");
        MenuItem exitItem = new MenuItem("Exit");

        //Add components to pop-up menu
        popup.add(openItem);
        popup.add(popupItem);
        popup.add(exitItem);
       
        // The menu is set before the icon is added to the tray.
        trayIcon.setPopupMenu(popup);
       
        // If the tray refuses the icon, the method returns before any listener is attached, so the
        // icon and its menu do nothing.
        try
        {
            tray.add(trayIcon);
        }
        catch (AWTException e)
        {
            
            return;
        }
        // Activating the icon itself toggles the popup through the same showHide call the Show
        // Popup item uses.
        trayIcon.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             TransPopup.showHide();
          }
        });
        aboutItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              
              javax.swing.JOptionPane.showMessageDialog(null,"Zion Cricket 1.0 Beta");
          }
        });
        cb1.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED){
              trayIcon.setImageAutoSize(true);
            } else {
              trayIcon.setImageAutoSize(false);
            }
          }
        });
        cb2.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED){
              trayIcon.setToolTip("");
            } else {
              trayIcon.setToolTip(null);
            }
          }
        });
        // A single listener serves several items and routes by label text. Renaming a MenuItem's
        // label without changing the matching string here silently stops its action.
        ActionListener listener = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            MenuItem item = (MenuItem)e.getSource();
           if("Error".equals(item.getLabel())){
              
                trayIcon.displayMessage("Sun TrayIcon Demo",
                	  "This is an error message", TrayIcon.MessageType.ERROR);
                
            } else if("Warning".equals(item.getLabel())){
              
                trayIcon.displayMessage("Sun TrayIcon Demo",
                	  "This is a warning message", TrayIcon.MessageType.WARNING);
            } else if("Info".equals(item.getLabel())){
              
                trayIcon.displayMessage("Sun TrayIcon Demo",
                	  "This is an info message", TrayIcon.MessageType.INFO);
            } else if("None".equals(item.getLabel())){
              
                trayIcon.displayMessage("Sun TrayIcon Demo",
                	  "This is an ordinary message", TrayIcon.MessageType.NONE);
            }else if("Open".equals(item.getLabel())){
              
                Home.ShowHome();
            }
            else if("Show Popup".equals(item.getLabel()))
            {
                // Resets TransPopup.isOpen before the toggle, so this item does not depend on the
                // open state left by earlier icon toggles.
                TransPopup.isOpen=0;
               TransPopup.showHide();
            }
          }
        };
        errorItem.addActionListener(listener);
        openItem.addActionListener(listener);
        noneItem.addActionListener(listener);
        popupItem.addActionListener(listener);
        
        // The icon is removed before exiting. System.exit is also what ends the non-daemon timer
        // thread started in fetchScore.
        exitItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            tray.remove(trayIcon);
            System.exit(0);
          }
        });

    }
    private static void showTrayMessage(String message, TrayIcon.MessageType messageType)
    {
         trayIcon.displayMessage("Zion Cricket 1.0 Beta", message, messageType);
    }

   

    private static void fetchScore()
    {
        // The first poll runs 5 s after start, then every 10 s. With fixed-rate scheduling a slow
        // fetch makes the missed runs fire back to back. For example, a 25 s fetch is followed by
        // two immediate runs.
        int delay = 5000;   // delay for 5 sec.
        int period = 10000;  // repeat every 10 sec.
        // The default constructor makes a non-daemon thread. It runs the tasks one after another
        // and keeps the JVM alive until System.exit.
        java.util.Timer timer = new java.util.Timer();
        timer.scheduleAtFixedRate(new TimerTask()
            {
                public void run()
                {
                    try
                    {
                        scoremaps = new ArrayList<Map>();
                        scoremaps = ScoreFinder.FindScore();
                        scoremapsWorking = scoremaps;
                        if (!scoremaps.isEmpty())
                        {
                        // Every key read below must be present. A missing key gives null, toString
                        // throws, and the catch shows the connection-error text.
                        String img1=scoremaps.get(matchIndex).get("image1").toString();
                        String img2=scoremaps.get(matchIndex).get("image2").toString();
                        // Both flag images are downloaded here on the timer thread, so the network
                        // reads never block the event thread.
                        URL url = new URL(img1);
                        Image image = ImageIO.read(url);
                        url = new URL(img2);
                        Image image2 = ImageIO.read(url);
                        // The components are set on the event thread; an error there still goes to
                        // the catch below.
                        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                            TransPopup.jLabel_image1.setIcon(new ImageIcon(image));
                        TransPopup.jLabel_image2.setIcon(new ImageIcon(image2));
                        // The html wrapper makes Swing render the text as HTML. For example, team1
                        // IND, score1 245/6 and overs1 42.3 show as "IND:245/6 42.3".
                        TransPopup.jLabel_score1.setText("<html> "+scoremaps.get(matchIndex).get("team1")+":" + scoremaps.get(matchIndex).get("score1")+" " + scoremaps.get(matchIndex).get("overs1").toString() + "</html>");
                        TransPopup.jLabel_score2.setText("<html> "+scoremaps.get(matchIndex).get("team2")+":" + scoremaps.get(matchIndex).get("score2")+" " + scoremaps.get(matchIndex).get("overs2").toString() + "</html>");
                        TransPopup.jTextArea_commentary.setText(scoremaps.get(matchIndex).get("commentary").toString());
                       
                        TransPopup.jLabel_ball1.setText(scoremaps.get(matchIndex).get("ball1").toString());
                        TransPopup.jLabel_ball2.setText(scoremaps.get(matchIndex).get("ball2").toString());
                        TransPopup.jLabel_ball3.setText(scoremaps.get(matchIndex).get("ball3").toString());
                        TransPopup.jLabel_ball4.setText(scoremaps.get(matchIndex).get("ball4").toString());
                        TransPopup.jLabel_ball5.setText(scoremaps.get(matchIndex).get("ball5").toString());
                        TransPopup.jLabel_ball6.setText(scoremaps.get(matchIndex).get("ball6").toString());
                        
                        // blink once per new commentary: boundaries animate with 1, wickets with 2
                        if(scoremaps.get(matchIndex).get("commentary").toString().trim().toLowerCase().contains("four") || scoremaps.get(matchIndex).get("commentary").toString().trim().toLowerCase().contains("six"))
                      {
                            // The check is a lowercase substring test, so "FOUR!" matches, and so
                            // does "sixty up". Text is animated only when it differs from
                            // lastCommentary. The next poll with the same text takes the else
                            // branch, stops blinking and leaves the panel orange.
                            if(!lastCommentary.equals(scoremaps.get(matchIndex).get("commentary").toString().trim())){
                                
                      TransPopup.isBlinking=true;
                          TransPopup.animatePopup(1);
                             
                           lastCommentary=scoremaps.get(matchIndex).get("commentary").toString().trim(); 
                          }
                          else
                          {  TransPopup.isBlinking=false;
                             TransPopup.jPanel2.setBackground( java.awt.Color.orange); 
                          }
                       }
                        else if(scoremaps.get(matchIndex).get("commentary").toString().trim().toLowerCase().contains("<b>out") || scoremaps.get(matchIndex).get("commentary").toString().trim().toLowerCase().contains("<b>wicket"))
                       {
                        // This is reached only when no boundary word matched, so text containing
                        // both "four" and "<b>out" animates as a boundary. Only "out" or "wicket"
                        // right after a bold tag counts, so a plain "out" does not match.
                        if(!lastCommentary.equals(scoremaps.get(matchIndex).get("commentary").toString().trim())){
                        TransPopup.isBlinking=true;
                        TransPopup.animatePopup(2);
                           lastCommentary=scoremaps.get(matchIndex).get("commentary").toString().trim();
                        
                      }
                      else
                      {
                        TransPopup.isBlinking=false;
                             TransPopup.jPanel2.setBackground( java.awt.Color.orange);
                      }
                      }
                      else
                      {
                          // lastCommentary is not cleared here. Boundary text that comes back
                          // unchanged after an ordinary line therefore does not animate again. For
                          // example, "FOUR" animates, then "dot ball" shows, then "FOUR" does not
                          // animate.
                          TransPopup.isBlinking=false;
                          TransPopup.jPanel2.setBackground( java.awt.Color.orange);
                      }
                     
                        // Home is written only while Home.home is non-null. A Home window opened
                        // between polls gets data at the next poll, up to 10 s later.
                        if (Home.home != null)
                        {
                            // Each poll builds a new single-column model with four player rows,
                            // which replaces any selection made in the table.
                            Home.jTable_player.setModel(new DefaultTableModel(
                                    new Object[][]{{scoremaps.get(matchIndex).get("player1")},{scoremaps.get(matchIndex).get("player2")},{scoremaps.get(matchIndex).get("player3")},{scoremaps.get(matchIndex).get("player4")}},
                                    new String[]{"Score"}));
                            Home.jLabel_score1.setText("<html>" + scoremaps.get(matchIndex).get("team1") + ":" + scoremaps.get(matchIndex).get("score1").toString() + " " +  scoremaps.get(matchIndex).get("overs1").toString() + "</html>");
                            Home.jLabel_score2.setText("<html>" + scoremaps.get(matchIndex).get("team2") + ":" + scoremaps.get(matchIndex).get("score2").toString() + " " +  scoremaps.get(matchIndex).get("overs2").toString() + "</html>");
                           Home.jLabel_title.setText(scoremaps.get(matchIndex).get("title").toString()); 
                           Home.jLabel_score_status.setText("<html>" + scoremaps.get(matchIndex).get("toss").toString() + "</html>"); 
                        }
                        }});
                        }
                        else
                        {
                        // When no match is listed, the text is blanked but the flag icons keep the
                        // last match's images, and the blink state is left as it was.
                        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                            TransPopup.jLabel_score1.setText("");
                            TransPopup.jLabel_score2.setText("");
                            TransPopup.jTextArea_commentary.setText("Currently No Matches ");
                        TransPopup.jLabel_ball1.setText("");
                        TransPopup.jLabel_ball2.setText("");
                        TransPopup.jLabel_ball3.setText("");
                        TransPopup.jLabel_ball4.setText("");
                        TransPopup.jLabel_ball5.setText("");
                        TransPopup.jLabel_ball6.setText("");
                             if (Home.home != null)
                        {
                            Home.jTable_player.setModel(new DefaultTableModel(
                                    new Object[][]{{""},{""},{""},{""}},
                                    new String[]{"Score"}));
                            Home.jLabel_score1.setText("");
                            Home.jLabel_score2.setText("");
                          Home.jLabel_score_status.setText(""); 
                           Home.jLabel_title.setText("Currently No Matches"); 
                        }
                        }});
                        }

                    }
                    catch (Exception e)
                    {e.printStackTrace();
                    // invokeLater is used here because, unlike invokeAndWait, it throws no checked
                    // exceptions, so this catch block needs no handling of its own. Every failure
                    // in the poll, including bad URLs and missing keys, ends up showing this
                    // connection message.
                    SwingUtilities.invokeLater(new Runnable() { public void run() {
                          TransPopup.jLabel_score1.setText("");
                            TransPopup.jLabel_score2.setText("");
                        TransPopup.jLabel_ball1.setText("");
                        TransPopup.jLabel_ball2.setText("");
                        TransPopup.jLabel_ball3.setText("");
                        TransPopup.jLabel_ball4.setText("");
                        TransPopup.jLabel_ball5.setText("");
                        TransPopup.jLabel_ball6.setText("");
                            TransPopup.jTextArea_commentary.setText("Error in Connection! Check proxy settings");
                         if (Home.home != null)
                        {
                            Home.jTable_player.setModel(new DefaultTableModel(
                                    new Object[][]{{""},{""},{""},{""}},
                                    new String[]{"Score"}));
                            Home.jLabel_score1.setText("");
                            Home.jLabel_score2.setText("");
                          Home.jLabel_score_status.setText(""); 
                           Home.jLabel_title.setText("<html><span style='color:red'>Error in Connection! Check proxy settings</span></html>"); 
                        }

                    }});
                    }

                }
            }, delay, period);

    }


    
}
