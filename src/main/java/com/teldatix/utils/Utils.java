/*
 * Keeps the monitored hosts as one serialized List<UserInfo> in ZionSystemMonitor.zn, and the
 * settings as one serialized Setting in ZionSystemMonitorSettings.zn, both opened by relative path
 * in the working directory. The list methods are static synchronized and, once the file exists,
 * work the same way: read the whole list, change it in memory, then truncate the file and write
 * the whole list back. Entries are matched by exact host string. Also provides a reachability
 * probe, an IPv4 dotted-quad check and window opacity helpers.
 */
package com.teldatix.utils;

import com.sun.awt.AWTUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class Utils {

	private static final Logger log = Constants.log;
	/**
	 * Set true when a file or probe method starts and reset in its finally block.
	 */
	public static boolean blockFlag = false;

	private static final String PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +  
	        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +  
	        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +  
	        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";  
	
	/**
	 * Appends without looking for an existing entry with the same host, so one host can be stored
	 * twice; a missing file is created and starts an empty list.
	 */
	public static synchronized void addUserInfo(UserInfo user) throws Exception {
		List<UserInfo> userInfos = null;
		
		blockFlag = true;
		
		try {
			FileOutputStream fileOutputStream = null;
			File file = new File("ZionSystemMonitor.zn");
			if (!file.exists()) {
				try {
					userInfos = new ArrayList<UserInfo>();
					file.createNewFile();
				} catch (IOException e) {
				}
			} else userInfos = fetchUserInfos();
				
			// Covers an existing file that fetchUserInfos could not read: the list starts empty
			// and the rewrite replaces the old content.
			if (userInfos == null) userInfos = new ArrayList<UserInfo>();
			
			userInfos.add(user);
			
			fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(userInfos);
            objectOutputStream.close();
		} catch (Exception e) {
			// Failures reach the caller, and finally still clears blockFlag.
			throw e;
		} finally {
			blockFlag = false;
		}
		
	}
	
	/**
	 * Writes the given list only if the file already exists; an IOException while writing is
	 * swallowed, so the call returns normally.
	 */
	public static synchronized void updateUserInfo(List<UserInfo> userInfos) throws Exception {
		blockFlag = true;
		
		try {
			FileOutputStream fileOutputStream = null;
			File file = new File("ZionSystemMonitor.zn");
			if (file.exists()) {
				try {
					fileOutputStream = new FileOutputStream(file);
					ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
		            objectOutputStream.writeObject(userInfos);
		            objectOutputStream.close();
				} catch (IOException e) {
				}
			} 	 
		} catch (Exception e) {
			throw e;
		} finally {
			blockFlag = false;
		}
	}
	
	/**
	 * Drops every entry whose host equals the given host and deletes that entry's image file when
	 * the path is not blank; the others keep their order.
	 */
	public static synchronized void deleteUserInfo(UserInfo user) throws Exception {
		blockFlag = true;
		List<UserInfo> userInfos = null;
		
		try {
			FileOutputStream fileOutputStream = null;
			File file = new File("ZionSystemMonitor.zn");
			if (!file.exists()) {
				try {
					userInfos = new ArrayList<UserInfo>();
					file.createNewFile();
				} catch (IOException e) {
				}
			} else userInfos = fetchUserInfos();
				
			List<UserInfo> tmInfos = new ArrayList<UserInfo>();
			for (UserInfo userInfo : userInfos) {
				if (userInfo.getHost().equals(user.getHost())) {
					if (userInfo.getImagePath()!=null && !userInfo.getImagePath().trim().equals("")) {
						File imageFile = new File(userInfo.getImagePath());
						if (imageFile.exists()) imageFile.delete();
					}
					continue;
				}
				tmInfos.add(userInfo);
			}
			
			fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(tmInfos);
            objectOutputStream.close();
		} catch (Exception e) {
			throw e;
		} finally {
			blockFlag = false;
		}
		
	}
	
	/**
	 * Copies name, image path and the three status flags onto each entry with the same host; when
	 * no host matches, the file is rewritten unchanged and the user is not added.
	 */
	public static synchronized void updateUserInfo(UserInfo user) throws Exception {
		blockFlag = true;
		List<UserInfo> userInfos = null;
		
		try {
			FileOutputStream fileOutputStream = null;
			File file = new File("ZionSystemMonitor.zn");
			if (!file.exists()) {
				try {
					userInfos = new ArrayList<UserInfo>();
					file.createNewFile();
				} catch (IOException e) {
				}
			} else userInfos = fetchUserInfos();
				
			List<UserInfo> tmInfos = new ArrayList<UserInfo>();
			for (UserInfo userInfo : userInfos) {
				if (userInfo.getHost().equals(user.getHost())) {
					userInfo.setHost(user.getHost());
					userInfo.setImagePath(user.getImagePath());
					userInfo.setName(user.getName());
					userInfo.setIsInitial(user.getIsInitial());
					userInfo.setShowStatus(user.getShowStatus());
					userInfo.setIsOnline(user.getIsOnline());
				}
				tmInfos.add(userInfo);
			}
			
			fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(tmInfos);
            objectOutputStream.close();
		} catch (Exception e) {
			throw e;
		} finally {
			blockFlag = false;
		}
		
	}
	
	/**
	 * Returns null when the file is missing or cannot be deserialized, and callers check for that.
	 */
	public static synchronized List<UserInfo> fetchUserInfos() {
		blockFlag = true;
		File file = new File("ZionSystemMonitor.zn");
		List<UserInfo> userInfos = null;
		if (file.exists()) {
			FileInputStream fileInputStream = null;
            try {
            	fileInputStream = new FileInputStream(file);
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                userInfos=(List<UserInfo>)objectInputStream.readObject();
            } catch(Exception e) {
            	return userInfos;
            } finally {
            	blockFlag = false;
            	try { if (fileInputStream != null) fileInputStream.close(); } catch (IOException e) { }
            }
		}
		return userInfos;
	}
	
	/**
	 * The loop does not stop at a match, so the last entry with the host wins; returns null when
	 * none matches or reading fails.
	 */
	public static synchronized UserInfo getUserInfo(String ip) {
		blockFlag = true;
		File file = new File("ZionSystemMonitor.zn");
		List<UserInfo> userInfos = null;
		UserInfo userInfo = null;
		if (file.exists()) {
			FileInputStream fileInputStream = null;
            try {
            	fileInputStream = new FileInputStream(file);
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                userInfos=(List<UserInfo>)objectInputStream.readObject();
                for (UserInfo userInfoTmp : userInfos) {
                	if (userInfoTmp.getHost().equals(ip)) userInfo = userInfoTmp;
                }
            } catch(Exception e) {
            	e.printStackTrace();
            } finally {
            	blockFlag = false;
            	try { if (fileInputStream != null) fileInputStream.close(); } catch (IOException e) { }
            }
		}
		return userInfo;
	}
	
	/**
	 * Sets isInitial on every stored entry and saves; with true, SystemMonitor flags every host on
	 * its next check. Returns null when the file is missing.
	 */
	public static synchronized List<UserInfo> setUserInitialStatus(boolean status) {
		blockFlag = true;
		File file = new File("ZionSystemMonitor.zn");
		List<UserInfo> userInfos = null;
		if (file.exists()) {
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
            try {
            	fileInputStream = new FileInputStream(file);
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                userInfos=(List<UserInfo>)objectInputStream.readObject();
                for (UserInfo userInfo : userInfos) {
                	userInfo.setIsInitial(status);
                }
                
                fileOutputStream = new FileOutputStream(file);
    			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(userInfos);
                objectOutputStream.close();
            }catch(Exception e) {
            	e.printStackTrace();
            } finally {
            	blockFlag = false;
            	try { if (fileInputStream != null) fileInputStream.close(); } catch (IOException e) { }
            }
		}
		return userInfos;
	}
	
	/**
	 * Accepts a name or a literal address; an unknown host or any other exception is logged and
	 * reported as unreachable.
	 */
	public static boolean fetchUserStatus(String ipAddress) {
		blockFlag = true;
		try {
        	InetAddress inet = InetAddress.getByName(ipAddress);
            // Waits up to 5000 ms, and SystemMonitor probes hosts one after another, so three
            // silent hosts can add about 15 s to a cycle before sleepInterval.
            return inet.isReachable(5000);
		} catch (Exception e) {
			log.error("ERROR: An error occured while checking:"+ipAddress);
		} finally {
			blockFlag = false;
		}
		return false;
	}
	
    
    /**
     * Uses com.sun.awt.AWTUtilities, which lets the dialog's background show through.
     */
    public static void setTransparent(JDialog window) {
        AWTUtilities.setWindowOpaque(window, false);
    }

    /**
     * AWTUtilities expects an alpha from 0.0 (invisible) to 1.0 (opaque).
     */
    public static void setAlpha(JDialog window, float alpha) {
        AWTUtilities.setWindowOpacity(window, alpha);
    }
	
    public static boolean validateIP(String ip) {
    	Pattern pattern = Pattern.compile(PATTERN);
    	Matcher matcher = pattern.matcher(ip);
		return matcher.matches();	    	
    }
    
    /**
     * Returns null when the settings file is missing or unreadable, so callers need their own
     * defaults.
     */
    public static Setting fetchSetting() {
		File file = new File("ZionSystemMonitorSettings.zn");
		Setting setting = null;
		if (file.exists()) {
			FileInputStream fileInputStream = null;
            try {
            	fileInputStream = new FileInputStream(file);
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                setting=(Setting)objectInputStream.readObject();
            } catch(Exception e) {
            	
            } finally {
            	try { if (fileInputStream != null) fileInputStream.close(); } catch (IOException e) { }
            }
		}
		return setting;
	}
    
	/**
	 * Creates the file if needed and overwrites it; every exception is swallowed, so a failed save
	 * gives no sign.
	 */
	public static void updateSetting(Setting setting) {
		try {
			FileOutputStream fileOutputStream = null;
			File file = new File("ZionSystemMonitorSettings.zn");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
				}
			} 
			fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(setting);
            objectOutputStream.close();
		} catch (Exception e) {
		}
	
	}
}
