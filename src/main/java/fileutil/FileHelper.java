/*
 * Static file helpers for a download area on external storage. Temporary file and directory paths
 * are built under a base directory plus a per-user subdirectory name. These paths are shared
 * static state, computed at class load from the default name and recomputed by setUserDirName.
 * Call setUserDirName before reading them if another user's paths are needed. Other helpers create
 * files or directories, sum file sizes, copy a file, and clean names by removing characters or a
 * leading parenthesised prefix.
 */
package fileutil;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileHelper {

    /**
     * Default subdirectory name. Assigning it alone would not rebuild the two paths below, which
     * is why setUserDirName rebuilds them together.
     */
    private static  String userDirName = "luffy";

    /**
     * Evaluated once when the class loads, so it keeps the external storage root found at that
     * time.
     */
    private static  String baseDir = Environment.getExternalStorageDirectory()
            .toString() + "/filedownloader";

    private static   String tempFilePath = baseDir + "/"
            + userDirName + "/FILETEMP";

    private static   String tempDirPath = baseDir + "/"
            + userDirName + "/TEMPDir";

    /**
     * Each entry is deleted wherever it appears by removeIllegalChars; the backslash is written
     * escaped as a Java literal.
     */
    private static String[] illegalChars = {"/","\\","*","?","<",">","\"","|"};
    /**
     * 创建文件
     *
     * @param file
     *            要创建的文件
     */
    public void createFile(File file) {
        // createNewFile throws an IOException when the parent directory is missing. The exception
        // is printed and swallowed, so the caller gets no indication.
        if (!file.exists()) {
            try {
                file.createNewFile();// 文件不存在新建文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建文件目录
     *
     * @param file
     *            目录
     */
    public static void createDirectory(File file) {
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories; its boolean result is ignored.
            file.mkdirs();
        }
    }

    /**
     * 文件夹总共大小(MB)
     *
     * @param paths
     *            文件夹下的所有文件名称集合
     * @return 大小(MB)
     */
    public static double totalSizeInMB(List<String> paths) {
        // Converts bytes to MB by dividing by 1024 squared; for example, three files of 1,048,576
        // bytes each give 3.0.
        return totalFileSize(paths) / (1024.0 * 1024.0);
    }

    /**
     * 文件夹总共大小(B)
     *
     * @param paths
     *            文件夹下的所有文件名称集合
     * @return 大小(B)
     */
    public static long totalFileSize(List<String> paths) {
        File file;
        long totalSize = 0;
        // Paths that do not exist or point to directories add nothing, so an empty list yields 0.
        for (int i = 0; i < paths.size(); i++) {
            file = new File(paths.get(i));
            if (file.exists() && file.isFile()) {
                totalSize += file.length();
            }
        }
        return totalSize;
    }

    public static String getTempFilePath() {
        return tempFilePath;
    }

    public static String getTempDirPath() {
        return tempDirPath;
    }

    public static boolean copyFile(String oldPath, String newPath)
    {
        boolean isOk = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            File oldFile = new File(oldPath);
            // A missing source returns false before any stream is opened. Otherwise the target is
            // created or overwritten.
            if (!oldFile.exists())
            {
                return isOk;
            }

            fis = new FileInputStream(oldPath);
            fos = new FileOutputStream(newPath);
            int byteread = 0; // 读取的字节数

            // 开始复制文件
            byte[] buffer = new byte[1024];
            // Only the count that read reports is written, so a 2500-byte file copies in chunks of
            // 1024, 1024 and 452.
            while ((byteread = fis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, byteread);
            }
            // Set only after the loop finishes, so any exception leaves the result false.
            isOk = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Each stream is closed in its own try block, so a failure closing the input still
            // lets the output close.
            if (null != fis)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (null != fos)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return isOk;
    }


    public static void setUserDirName(String dirName){
         userDirName = dirName;
         // Both paths are rebuilt from the new name so the getters stay in step; for example, the
         // name abc gives baseDir + "/abc/FILETEMP".
         tempFilePath = baseDir + "/"
                 + userDirName + "/FILETEMP";
         tempDirPath = baseDir + "/"
                 + userDirName + "/TEMPDir";
    }

    public static String getUserDirName(){
       return userDirName;
    }

    /**
     * 移除windows不允许出现的字符
     * @param name 待处理的文件名称
     * @return 返回处理后的文件名称
     */
    public static String removeIllegalChars(String name){
        if(null!=name){
            //需要处理的文件名称
            String name_temp = name;
            for (int i = 0; i < illegalChars.length; i++) {
                String illegalCs = illegalChars[i];
                // Removes every occurrence of each character; for example, a/b?c becomes abc. A
                // null name is returned unchanged.
                if(name_temp.contains(illegalCs)){
                    name_temp = name_temp.replace(illegalCs,"");
                }
            }
            return name_temp;
        }
        return name;
    }

    /**
     * 去除字符串开头形如 (第1讲) 这样的括号序号信息
     * @param string 待处理的字符串
     * @return 处理后的字符串
     */
    public static String stripParenthesisPrefix(String string){
        if(string != null && !"".equals(string)){
            // Strips only when the string starts with "(" and contains ")", cutting up to the
            // first ")"; for example, (1)Intro becomes Intro.
            boolean isStart = string.startsWith("(");
            int index = string.indexOf(")");
            if(isStart && index != -1){
                int start = index +1;
                int end = string.length();
                // When ")" is the last character, as in (1), start equals end and the string is
                // returned unchanged instead of empty.
                if(start<end){
                    string = string.substring(start,end);
                }
            }
        }
        return string;
    }
}
