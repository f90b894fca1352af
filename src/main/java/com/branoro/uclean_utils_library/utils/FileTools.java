/*
 * File-system helpers on java.io.File: make a directory, or a file when that fails; list the plain
 * files directly inside a directory; and delete a directory tree while keeping every entry named
 * YJHtml.zip. deleteDirectory calls itself for subdirectories and deleteFile for files, and the
 * whole delete stops at the first entry that fails.
 */
package com.branoro.uclean_utils_library.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 */
public class FileTools {
    private static volatile FileTools fileTools;

    public static FileTools getInstance() {
        if (fileTools == null) {
            synchronized (FileTools.class) {
                if (fileTools == null) {
                    fileTools = new FileTools();
                }
            }
        }
        return fileTools;
    }

    /**
     * 创建文件夹，失败则创建文件
     */
    public String isExistDir_html(String filePath) throws IOException {
        File file = new File(filePath);
        // mkdirs also returns false for an existing directory. createNewFile then returns false
        // without throwing, so the existing path is returned. It throws IOException when the
        // parent directory is missing.
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * 取得文件夹中所有文件（不包括子目录）
     *
     * @param directoryPath 文件夹的路径
     * @return 如果文件夹不存在或其中没有文件，则返回空的List
     */
    public List<File> getFilesInDirectory(String directoryPath) {
        List<File> filesImageName = new ArrayList<>();
        // A trailing separator is added when absent; File normalises it away, so both forms name
        // the same directory.
        String dirPath = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
        File dir = new File(dirPath);

        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error; that case gives the same empty list as a
            // missing directory.
            if (files == null) {
                return filesImageName;
            }
            for (File file : files) {
                // Subdirectories are skipped, not descended into.
                if (file.isFile()) {
                    filesImageName.add(file);
                }
            }
        }
        return filesImageName;
    }

    /**
     * 删除文件夹及其内容（保留YJHtml.zip）
     *
     * @param directoryPath 文件夹的路径
     * @return {@link boolean}
     */
    public boolean deleteDirectory(String directoryPath) {
        String dirPath = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
        File dir = new File(dirPath);

        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        boolean flag = true;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Entries named YJHtml.zip are skipped at every depth. A directory that holds one is
            // not empty, so its own delete returns false, and that false is passed up to every
            // parent.
            if (!files[i].getName().equals("YJHtml.zip")) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    // The first failure stops the loop; entries after it are left in place and the
                    // method returns false.
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        return dir.delete();
    }


    /**
     * 删除文件
     *
     * @param fileName 文件路径
     * @return true 文件已删除 ； false 文件不存在或删除失败
     */
    public boolean deleteFile(String fileName) {
        boolean flag = false;
        File file = new File(fileName);
        // Returns false for directories and for missing paths as well as for a failed delete.
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }
}
