/*
 * Static helpers for file names, reading and writing raw bytes, disk and folder sizes, deletion,
 * and human-readable size text. The size and deletion helpers walk File.listFiles and catch their
 * exceptions. As a result, an unreadable or missing path yields a partial sum or skipped work
 * rather than an error.
 */
package app.util;

import android.os.StatFs;
import android.text.TextUtils;

import com.zallanor.edu.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigDecimal;

public class FileUtils {
    /**
     * Returns a file's extension.
     */
    public static String getFileExtension(File f) {
        return getExtensionFromName(f.getName());
    }

    /**
     * Returns a file's name without its extension.
     */
    public static String getFileNameWithoutExtension(File f) {
        String filename = f.getName();
        if (filename != null && filename.length() > 0) {
            // The last dot is used, so "song.tar.gz" gives "song.tar" and ".nomedia" gives an
            // empty name; a name without a dot is returned whole.
            int index = filename.lastIndexOf('.');
            if (index > -1 && index < filename.length()) {
                return filename.substring(0, index);
            }
        }
        return filename;
    }

    /**
     * Returns an extension from a file name.
     */
    public static String getExtensionFromName(String filename) {
        // "Song.MP3" gives "mp3"; a name with no dot, or one ending in a dot, gives an empty
        // extension.
        int dotIndex = filename.lastIndexOf(".");
        return (dotIndex == -1) ? "" : filename.substring(dotIndex + 1)
                .toLowerCase();
    }

    //读取文件字节
    public static byte[] readFileBytes(String filePath) throws Exception {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            try {
                // The buffer size comes from available(), and a single read call fills it.
                buffer = new byte[fis.available()];
                int len = fis.read(buffer);
                if (len == buffer.length) {

                }
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            buffer = null;
        }
        return buffer;
    }

    //写入文件字节
    public static void writeFileBytes(String filePath, byte[] buffer) throws Exception {

        File file = new File(filePath);
        // FileOutputStream without append truncates an existing file; if the parent directory is
        // missing, this throws.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(buffer);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static long getTotalSpace(String path) {
        final StatFs stats = new StatFs(path);
        // Both factors are long, so large volumes don't overflow; for example, 4096-byte blocks
        // times 1,000,000 blocks is 4,096,000,000 bytes of total capacity, not free space.
        return stats.getBlockSizeLong() * stats.getBlockCountLong();
    }


    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 单位为字节
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable path; the resulting
            // exception is caught and the sum gathered so far is returned, so a plain file gives
            // 0.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取目录下文件大小(不含子目录)
     *
     * @param file File实例
     * @return long 单位为字节
     */
    public static long getFilesSizeNonRecursive(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Only direct files count, so nested folders add nothing; a null listing is caught
                // the same way and gives 0.
                if (!fileList[i].isDirectory()) {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /*
     * 删除文件
     */
    public static boolean deleteFile(String path, boolean delDir) {
        boolean flag = true;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                // Children are always deleted with delDir true, so delDir false empties the tree
                // but keeps the directory at path itself.
                if (file.isDirectory()) {// 如果下面还有文件
                    File fileArr[] = file.listFiles();
                    for (int i = 0; i < fileArr.length; i++) {
                        deleteFile(fileArr[i].getAbsolutePath(), true);
                    }
                }

                if (delDir) {// 要删除文件或者文件夹
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 删除目录下的文件(不含子目录)
     *
     * @param sPath 目录的文件路径
     */
    public static void deleteFilesInDir(String sPath) {
        if (!TextUtils.isEmpty(sPath)) {
            try {
                File dirFile = new File(sPath);
                File fileArr[] = dirFile.listFiles();
                for (int i = 0; i < fileArr.length; i++) {
                    // Only direct files are deleted; subdirectories and their contents remain, and
                    // a null listing is caught and ignored.
                    if (!fileArr[i].isDirectory()) {
                        fileArr[i].delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static String formatFileSize(double fileS) {// 转换文件大小
        LogUtils.log("TAG", "size=" + fileS);
        double K = 1024.0;
        double M = K * K;
        double G = M * K;
        double T = G * K;
        String resultSize;
        // Below 1024 the raw double is printed, so 512 gives "512.0B".
        if (fileS < K) {
           return fileS + "B";
        }else if (fileS < M) {
            // The size is divided by the unit and rounded half up to two decimals; for example,
            // 1536 becomes 1.5 and then "1.50KB".
            resultSize = new BigDecimal(Double.toString(fileS / K)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize+ "KB";
        } else if (fileS < G) {
            resultSize = new BigDecimal(Double.toString(fileS / M)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize + "MB";
        } else if (fileS < T) {
            resultSize = new BigDecimal(Double.toString(fileS / G)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize + "GB";
        } else {
            // Sizes of 1024 to the fourth power, 1,099,511,627,776 bytes, and up are shown in TB
            // with the same two-decimal rounding.
            resultSize = new BigDecimal(fileS / T).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultSize+ "TB";
        }
    }
}
