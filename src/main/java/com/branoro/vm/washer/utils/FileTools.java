/*
 * Provides one lazily created shared instance and three file helpers built on java.io.File:
 * creating a directory path, listing the plain files directly inside a directory, and deleting a
 * directory tree recursively. deleteDirectory uses deleteFile for each file and calls itself for
 * each subdirectory. Failures come back as false, an empty list or an ignored exception, and no
 * method here throws a checked exception.
 */
package com.branoro.vm.washer.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileTools{

	/**
	 * The double-checked locking in getInstance needs volatile; without it another thread could
	 * see the reference before construction has finished.
	 */
	private volatile static FileTools fileTools=null;
	
	/**
	 * 创建一个单例模式
	 * @return
	 */
	public static FileTools getInstance(){
		if (fileTools==null){
			synchronized (FileTools.class){
				if (fileTools==null){
					fileTools=new FileTools();
				}
			}
		}
		return fileTools;
	}
	
	/**
	 * 创建目录，创建失败时在该路径创建空文件
	 * @param dirPath
	 * @return
	 */
	public String isExistDir_html(String dirPath) {
		File temp = new File(dirPath);
		// mkdirs also returns false when the directory already exists. In that case createNewFile
		// finds the path taken and does nothing, so an existing directory is left as it is.
		if(!temp.mkdirs()){
			//创建一个空文件
			try {
				temp.createNewFile();
			} catch (IOException e) {}
		}
		return temp.getAbsolutePath();
	}

	/**
	 * 
	 * 读取目录下所有文件
	 * 
	 */
	public List<File> getFilesInDirectory(String path) {
		List<File> filelist = new ArrayList<File>();
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		File dirFile = new File(path);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return filelist;
		}
		// listFiles returns null on an I/O error, which the loop condition guards against.
		File[] fileArrays = dirFile.listFiles();
		for (int i = 0; fileArrays != null && i < fileArrays.length; i++) {
			File file=fileArrays[i];
			if (file.isFile()) {
				filelist.add(file);
			}
		}
		return filelist;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param dir
	 *            要删除的文件夹的所在位置
	 * @return 是否删除成功
	 */
	public boolean deleteDirectory(String dir) {
		boolean flag = true;
		// 如果dir不以文件分隔符结尾，自动添加文件分隔符
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		File dirFile = new File(dir);

		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// 删除文件夹下的所有文件(包括子目录)，YJHtml.zip 除外
		File[] files = dirFile.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String fileName=files[i].getName();
			// A YJHtml.zip entry is kept at every depth. Its directory is then not empty, so that
			// directory's delete fails and false propagates up through every parent call.
			if (!fileName.equals("YJHtml.zip")){
				if (files[i].isFile()) {
					// 删除子文件
					flag = deleteFile(files[i].getAbsolutePath());
					if (!flag)
						break;
				} else {
					// 删除子目录
					flag = deleteDirectory(files[i].getAbsolutePath());
					if (!flag)
						break;
				}
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean deleteFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}
	
}
