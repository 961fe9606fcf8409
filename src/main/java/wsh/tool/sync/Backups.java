/*
 * Writes notes to a backup file on external storage and reads them back. The file starts with the
 * two tag strings. After them comes a run of records, each a 4-byte big-endian length followed by
 * that many bytes of text. The first two records are the package name and the app name, then
 * content and createTime follow for each note in turn. startBackups opens the shared fos field,
 * and addMessage writes through it, so addMessage only works while startBackups holds the stream
 * open.
 */
package wsh.tool.sync;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wsh.tool.db.Text_Note;

/**
 * 本地备份便签
 * */
public class Backups {

	private FileOutputStream fos = null;
	private String tag1 = "XiaoLin";
	private String tag2 = "backups";
	//包名
	private String packbackName = "wsh.tool.smartnote";
	//应用名称
	private String appName = "随手记";
	private int version = 1;
	
	/**获取保存的目录*/
	public String getPath(){
		String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		if(rootDir.endsWith(File.separator))
			rootDir.substring(0,rootDir.length() -1);
		return rootDir + "/13SR/随手记/";
	}
	
	//创建文件及其父目录
	public void createFile(File file){
		File parent = file.getParentFile();
		if(!parent.exists()){
			parent.mkdirs();
		}
		try {
			 // If the file already exists, createNewFile leaves it alone; the FileOutputStream
			 // opened afterwards truncates it anyway.
			 file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void startBackups(List<Text_Note> notes){
		
		File file = new File(getPath() + "backup.bat");
		createFile(file);
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		try {
			fos.write(tag1.getBytes());
			fos.write(tag2.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		//写入包名,应用名称
		addMessage(packbackName);
		addMessage(appName);

		for(Text_Note note : notes){
			addMessage(note.content);			
			addMessage(note.createTime);
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 写入文本
	 * @param message 需要写入的文本
	 * */
	private void addMessage(String message){
		byte[] bMessage = message.getBytes();
		// The length prefix counts encoded bytes, not characters, because Chinese text takes more
		// bytes than chars.
		byte[] bLen = intToBytes(bMessage.length);
		try {
			fos.write(bLen);
			fos.write(bMessage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * integer转换成byte[]数组(高位在前)
	 * @param n
	 */
	public static byte[] intToBytes(int n) {
		byte[] src = new byte[4];
		// Example: 300 is 0x12C, which gives {0x00, 0x00, 0x01, 0x2C}.
		src[0] = (byte) (n >> 24 & 0xFF);
		src[1] = (byte) (n >> 16 & 0xFF);
		src[2] = (byte) (n >> 8 & 0xFF);
		src[3] = (byte) (n & 0xFF);
		return src;
	}
	/**
	 * byte[]数组转换成integer
	 * */
	private static int bytesToInt(byte[] src) {
		int value;
		// Masking each byte with 0xFF stops sign extension, so a byte such as 0x80 adds its
		// unsigned value. This reverses intToBytes: {0x00, 0x00, 0x01, 0x2C} gives back 300.
		value = (src[0] & 0xFF) << 24 | (src[1] & 0xFF) << 16
				| (src[2] & 0xFF) << 8 | (src[3] & 0xFF);
		return value;
	}
	
	public List<Text_Note> readBackups(){
		List<Text_Note> notes = new ArrayList<Text_Note>();
		File file = new File(getPath() + "backup.bat");
		if(file.exists()){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return notes;
			}
			//读取标识
			byte[] btag1 = new byte[7];
			// Both tag buffers are seven bytes, the length of each tag string that startBackups
			// writes.
			byte[] btag2 = new byte[7];
			try {
				fis.read(btag1);
				fis.read(btag2);
				Log.i(new String(btag1), new String(btag2));
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				byte[] bytes1 = new byte[4];
				byte[] bytes2 = new byte[4];
				// The file length is an upper bound for any record length, used below to reject
				// values that cannot be real.
				long fileLength = file.length();
				//跳过包名,应用名称
				for(int n = 0; n < 2 && fis.read(bytes1) != -1; n++)
					fis.skip(bytesToInt(bytes1));
				// Each pass reads one note as a content record followed by a createTime record;
				// the two name records were skipped just above.
				while(fis.read(bytes1) != -1){
					int i = bytesToInt(bytes1);
					// A negative length, or one larger than the whole file, cannot be a real
					// record, so reading stops instead of allocating a huge array.
					if(i < 0 || i > fileLength)
						break;
					byte[] bMessage = new byte[i];
					fis.read(bMessage);
					String string1 = new String(bMessage);
					
					fis.read(bytes2);
					i = bytesToInt(bytes2);
					if(i < 0 || i > fileLength)
						break;
					bMessage = new byte[i];
					fis.read(bMessage);
					String string2 = new String(bMessage);
					
					Text_Note note = new Text_Note();
					note.content = string1;
					note.createTime = string2;
					notes.add(note);
				}
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return notes;
	}
	
}
