/*
 * Static helpers for external storage and files: finding the external storage path, estimating its
 * free space in whole megabytes, reading a whole file into a byte array, writing a byte array to a
 * file, and checking a string for path-separator and wildcard characters. The String overloads
 * check or wrap the path and delegate to their File counterparts. The free-space check builds on
 * the path helper. The private constructor stops the class from being instantiated.
 */
package ace.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressWarnings("unused")
public class GFile{
	private static int MB=1024*1024;
	private GFile(){
		
	}
	
	public static String gGetSDcardPath(){
		File sdDir = null;
        	sdDir = Environment.getExternalStorageDirectory();
        String path=sdDir.getPath() + File.separator;
		return path;
	}
    public static int gGetFreeSpaceOnSd() { 
        StatFs stat = new StatFs(gGetSDcardPath()); 
        // Available blocks times block size gives bytes, then division by MB and the int cast
        // truncate. For example, 3000 blocks of 4096 bytes is 12,288,000 bytes, about 11.7, which
        // returns 11.
        double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize())/MB; 
        return (int) sdFreeMB; 
    }
    public static byte[] gReadFileToBuffer(File file){
    	byte[] buffer=null;
    	// A missing or unreadable file skips allocation, so the method returns null.
    	if(file.exists()&&file.canRead()){
    		// The buffer is sized to the whole file length, cast to int, and filled by a single
    		// read call.
    		buffer=new byte[(int)file.length()];
    		FileInputStream fips=null;
    		BufferedInputStream bips=null;
    		try{
    			fips = new FileInputStream(file);
    			bips = new BufferedInputStream(fips);
    			bips.read(buffer);
    			bips.close();
    		}catch (FileNotFoundException e) {
			} catch (IOException e) {
			}finally{
				try {
					if(fips!=null)
						fips.close();
				} catch (IOException e) {
				}
			}
    	}
    	return buffer;
    }
    public static byte[] gReadFileToBuffer(String filePath){
    	byte[] buffer=null;
    	// A null, empty or whitespace-only path returns null without touching the file system.
    	if(filePath!=null&&!filePath.trim().equalsIgnoreCase("")){
    		File file=new File(filePath);
    		buffer=GFile.gReadFileToBuffer(file);
    	}
    	return buffer;
    }
    /**
     * Returns false when the file cannot be opened or written, and true otherwise.
     * FileOutputStream opens without append, so existing contents are replaced.
     */
    public static boolean gSaveBufferToSDcard(byte[] buffer,File file){
		OutputStream fops=null;
    	try {
			fops = new FileOutputStream(file);
			fops.write(buffer);
		}catch (FileNotFoundException e) {
			return false;
		}catch (IOException e){
			return false;
		}finally{
			try {
				if(fops!=null)
					fops.close();
			} catch (IOException e) {
			}
		}
    	return true;
    }
    public static boolean gSaveBufferToSDcard(byte[] buffer,String filePath){
    	File file=new File(filePath);
    	return GFile.gSaveBufferToSDcard(buffer, file);
    }
    /**
     * Returns true if the string contains any of the nine characters / \ : * ? " < > |. Null or
     * empty input returns false.
     */
    public static boolean haveParticularString(String string) {
    	if(string!=null&&!"".equals(string)){
    		if (string.contains("/") || string.contains("\\") 
    				|| string.contains(":") || string.contains("*") 
    				|| string.contains("?") || string.contains("\"") 
    				|| string.contains("<") || string.contains(">") 
    				|| string.contains("|")
    				) {
    			return true;
            }
    		
    	}
    	return false;
    }
}
