/*
 * Provides GZIP compression and decompression between streams and byte arrays, and builds and
 * extracts ZIP archives on disk. compressBytes and decompressBytes run compress and decompress
 * over in-memory streams. zipDirectory feeds a file or a directory's children to the recursive
 * addToZip, and unzip writes each entry under a target directory after checkInsideDir confirms
 * each path it creates or writes stays inside it. IOExceptions are printed and passed on, and
 * unzip wraps them in a new IOException whose message carries the original.
 */
package com.zallanor.edu.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * GZip 压缩工具类
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class ZipUtils {
    /**
     * 未压缩
     */
    public final static byte TYPE_NONE = 0;
    /**
     * ZIP 压缩
     */
    public final static byte TYPE_ZIP = 1;
    /**
     * GZIP 压缩
     */
    public final static byte TYPE_GZIP = 2;
    /**
     * 其他方式压缩
     */
    public final static byte TYPE_RAW = 3;
    // Chunk size for the GZIP copy loops; addToZip and unzip use their own 4 KB and 1 KB buffers.
    private static final int BUFFER_SIZE = 400;
    public static final int DEFAULT_LIMIT = 50;

    /**
     * GZIP压缩
     */
    public static void compress(InputStream in, OutputStream out)
            throws Exception {
        // Closing gzOut at the end also closes out; in is left open for the caller.
        GZIPOutputStream gzOut = new GZIPOutputStream(out);
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ( (count = in.read(buffer, 0, BUFFER_SIZE)) != -1 ) {
            gzOut.write(buffer, 0, count);
        }
        gzOut.finish();
        gzOut.flush();
        gzOut.close();
    }

    /**
     * GZIP解压
     */
    public static void decompress(InputStream in, OutputStream out)
            throws Exception {
        // Constructing the stream reads the GZIP header right away, so non-GZIP input fails here
        // with an IOException. Closing gzIn closes in, while out stays open.
        GZIPInputStream gzIn = new GZIPInputStream(in);
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ( (count = gzIn.read(buffer, 0, BUFFER_SIZE)) != -1 ) {
            out.write(buffer, 0, count);
        }
        gzIn.close();
    }

    /**
     * 解压并返回字符串
     */
    public static String decompressToString(InputStream in) throws Exception {
        GZIPInputStream gzIn = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ( (count = gzIn.read(buffer, 0, BUFFER_SIZE)) != -1 ) {
            out.write(buffer, 0, count);
        }
        out.close();
        gzIn.close();
        // Decodes with the platform default charset.
        return new String(out.toByteArray());
    }

    /**
     * GZIP压缩字节数组
     */
    public static byte[] compressBytes(byte[] data) throws Exception {
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        ZipUtils.compress(bytesIn, bytesOut);
        // compress has already closed bytesOut, but closing a ByteArrayOutputStream has no effect,
        // so its bytes can still be read here.
        byte[] retData = bytesOut.toByteArray();
        bytesOut.flush();
        bytesOut.close();
        bytesIn.close();
        return retData;
    }

    /**
     * 字符数组解压缩
     */
    public static byte[] decompressBytes(byte[] data) throws Exception {
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        ZipUtils.decompress(bytesIn, bytesOut);
        byte[] retData = bytesOut.toByteArray();
        bytesOut.flush();
        bytesOut.close();
        bytesIn.close();
        return retData;
    }

    /**
     * 对目录或单个文件进行压缩
     *
     * @param sourceFolder 要压缩的文件目录或文件
     * @param zipFile      压缩后的文件
     */
    public static void zipDirectory(String sourceFolder, String zipFile)
            throws IOException {
        ZipOutputStream outZip = null;
        try {
            File zipFileObj = new File(zipFile);
            File sourceFile = new File(sourceFolder);
            outZip = new ZipOutputStream(new FileOutputStream(zipFileObj));
            // A single file becomes one entry at the archive root. For a directory each child is
            // added with an empty parent, so the directory's own name is not part of any entry
            // path: folder a holding b/c.txt yields the entry b/c.txt.
            if ( sourceFile.isFile() ) {
                addToZip(outZip, sourceFile, "");
            } else {
                File[] fileGroup = sourceFile.listFiles();
                for ( int i = 0; i < fileGroup.length; i++ ) {
                    addToZip(outZip, fileGroup[i], "");
                }
            }
        } catch ( IOException ioe ) {
            // IOExceptions are printed and passed on, so the caller never takes an incomplete
            // archive for a whole one.
            ioe.printStackTrace();
            // zipFile may already exist, partly written, when this is thrown.
            throw ioe;
        } finally {
            try {
                if ( outZip != null ) {
                    outZip.close();
                }
            } catch ( IOException e ) {
                // close writes the archive's directory, so its failure is the archive's too.
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * 文件打入压缩包
     *
     * @param zipOutputStream 压缩数据流
     * @param curFile         当前文件或目录
     * @param parentFolder    父目录
     */
    private static void addToZip(ZipOutputStream zipOutputStream,
                                 File curFile, String parentFolder) throws IOException {
        FileInputStream fileInputStream = null;
        try {

            // Directories get no entry of their own; their names appear only as prefixes of file
            // entries, so an empty directory is left out of the archive.
            if ( curFile.isDirectory() ) {// 制作文件夹
                File[] fileGroup = curFile.listFiles();
                for ( int i = 0; i < fileGroup.length; i++ ) {
                    addToZip(zipOutputStream, fileGroup[i], parentFolder
                            + curFile.getName() + "/");
                }
            } else {// 制作文件
                final int buffSize = 1024 * 4;
                byte[] buff = new byte[buffSize];
                int readLen;
                fileInputStream = new FileInputStream(curFile);
                // Entry names join folders with /, whatever the platform separator is.
                zipOutputStream.putNextEntry(new ZipEntry(parentFolder
                        + curFile.getName()));
                while ( (readLen = fileInputStream.read(buff)) != -1 ) {
                    zipOutputStream.write(buff, 0, readLen);
                }
                zipOutputStream.closeEntry();
            }
        } catch ( IOException e ) {
            // A failure on one file is passed on and stops the whole archive.
            e.printStackTrace();
            throw e;
        } finally {
            if ( fileInputStream != null ) {
                try {
                    fileInputStream.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压文件
     */
    @SuppressWarnings("unchecked")
    public static void unzip(String srcFileStr, String descDir)
            throws IOException {
        FileOutputStream out = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(srcFileStr);
            Enumeration zipEnum = zipFile.entries();
            ZipEntry entry;
            File descFile = new File(descDir);
            descFile.mkdirs();
            while ( zipEnum.hasMoreElements() ) {
                entry = (ZipEntry) zipEnum.nextElement();
                String zipEntryName = entry.getName();
                InputStream in = null;
                try {
                    if ( entry.isDirectory() ) {
                        zipEntryName = entry.getName();
                        // Directory entry names end with '/', which is dropped before the path is
                        // checked and created.
                        String temp = zipEntryName.substring(0, zipEntryName
                                .length() - 1);
                        File f = new File(descDir + File.separator + temp);
                        checkInsideDir(descDir, f, zipEntryName);
                        f.mkdirs();
                    } else {
                        // Parent folders are created for both \ and / separators, each checked
                        // first: for x/y.txt the / index is 1, so descDir/x is created before the
                        // file is written.
                        int index = zipEntryName.lastIndexOf("\\");
                        if ( index != -1 ) {
                            File f = new File(descDir + File.separator
                                    + zipEntryName.substring(0, index));
                            checkInsideDir(descDir, f, zipEntryName);
                            f.mkdirs();
                        }
                        index = zipEntryName.lastIndexOf("/");
                        if ( index != -1 ) {
                            File f = new File(descDir + File.separator
                                    + zipEntryName.substring(0, index));
                            checkInsideDir(descDir, f, zipEntryName);
                            f.mkdirs();
                        }
                        File descFiletemp = new File(descDir + File.separator
                                + entry.getName());
                        // The file's own path is checked before any bytes are written.
                        checkInsideDir(descDir, descFiletemp, zipEntryName);
                        in = zipFile.getInputStream(entry);
                        out = new FileOutputStream(descFiletemp);

                        byte[] buffer = new byte[1024];
                        int readLen;
                        while ( (readLen = in.read(buffer)) != -1 ) {
                            out.write(buffer, 0, readLen);
                        }
                        out.flush();
                    }
                } catch ( IOException e ) {
                    e.printStackTrace();
                    // The outer catch wraps this again, so the final message carries the prefix
                    // twice.
                    throw new IOException("解压失败：" + e.toString());
                } finally {
                    if ( in != null ) {
                        try {
                            in.close();
                        } catch ( IOException e ) {
                        }
                    }
                    // out is shared across entries and closed after each one, so every extracted
                    // file is closed before the next is opened.
                    if ( out != null ) {
                        try {
                            out.close();
                        } catch ( IOException e ) {
                        }
                    }
                }
            }
        } catch ( IOException e ) {
            e.printStackTrace();
            throw new IOException("解压失败：" + e.toString());
        } finally {
            if ( zipFile != null ) {
                try {
                    zipFile.close();
                } catch ( IOException e ) {
                }
            }
        }
    }

    /**
     * 确认解压目标位于解压目录之内
     */
    private static void checkInsideDir(String descDir, File target, String entryName)
            throws IOException {
        // Canonical paths resolve .. and symbolic links: with base /data/out, the entry ../evil
        // resolves to /data/evil and is rejected.
        String base = new File(descDir + File.separator).getCanonicalPath();
        String path = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/out2 from passing as inside
        // /data/out; the base itself is still accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if ( !path.equals(base) && !path.startsWith(prefix) ) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
    }
}
