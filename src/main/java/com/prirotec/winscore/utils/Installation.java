/*
 * Keeps two per-install identifiers in the app's files directory and caches each in a static field
 * after the first call. id returns a random UUID string that is stored split across four files and
 * rebuilt by joining them. idfa returns an MD5Utils hash of the Android id and Build.SERIAL,
 * stored in one file. Both methods are synchronized, so concurrent first calls create the files
 * only once, and I/O errors surface as a RuntimeException.
 */
package com.prirotec.winscore.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

    /**
     * Cached idfa value. It is set on the first idfa call and then returned without reading the
     * file again.
     */
    private static String mIdfa;

    private static final String IDFA = "IDFA";

    private static final String INSTALLATION = "INSTALLATION";
    private static final String INSTALLATION2 = "INSTALLATION2";
    private static final String INSTALLATION3 = "INSTALLATION3";
    private static final String INSTALLATION4 = "INSTALLATION4";

    /**
     * Cached id. Once set, it is returned for the rest of the process without touching the four
     * files.
     */
    private static String sID = null;

    public synchronized static String id(Context context) {
        if (sID == null)
        {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            File installation2 = new File(context.getFilesDir(), INSTALLATION2);
            File installation3 = new File(context.getFilesDir(), INSTALLATION3);
            File installation4 = new File(context.getFilesDir(), INSTALLATION4);
            try
            {
                // If any one of the four files is missing, all four are rewritten from a new UUID,
                // so the id changes rather than being rebuilt from the files that remain.
                if (!installation.exists() || !installation2.exists() || !installation3.exists() || !installation4.exists()) {
                    byte[] uuid = UUID.randomUUID().toString().getBytes();
                    // A UUID string has 36 characters, so partSize is 9 and part4 gets 36 - 27 = 9
                    // bytes. Together the four files hold the whole string.
                    int partSize = uuid.length / 4;
                    byte[] part1 = new byte[partSize];
                    byte[] part2 = new byte[partSize];
                    byte[] part3 = new byte[partSize];
                    byte[] part4 = new byte[uuid.length - 3 * partSize];
                    System.arraycopy(uuid, 0, part1, 0, partSize);
                    System.arraycopy(uuid, partSize, part2, 0, partSize);
                    System.arraycopy(uuid, 2 * partSize, part3, 0, partSize);
                    System.arraycopy(uuid, 3 * partSize, part4, 0, partSize);
                    writeInstallationFile(installation, part1);
                    writeInstallationFile(installation2, part2);
                    writeInstallationFile(installation3, part3);
                    writeInstallationFile(installation4, part4);
                }
                String part1 = readInstallationFile(installation);
                String part2 = readInstallationFile(installation2);
                String part3 = readInstallationFile(installation3);
                String part4 = readInstallationFile(installation4);
                // Joining the parts in the same order as the split gives back the 36-character
                // UUID string.
                sID = part1 + part2 + part3 + part4;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    public synchronized static String idfa(Context context) {
        if (mIdfa == null) {
            File idfa = new File(context.getFilesDir(), IDFA);
            try {
                if (!idfa.exists()) {
                    // A null Android id is joined as the text "null", so a hash is still produced.
                    String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    String str = androidId + Build.SERIAL;
                    str = MD5Utils.md5(str);
                    // The hash is written only when the file is absent. Later calls and restarts
                    // read the file, so the value stays fixed even if the Android id or serial
                    // changes.
                    writeInstallationFile(idfa, str.getBytes());
                    mIdfa = str;
                    return str;
                } else {
                    mIdfa = readInstallationFile(idfa);
                }
             
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return mIdfa;
    }

    private static void writeInstallationFile(File installation, byte[] uuid) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(uuid);
        out.close();
    }

    private static String readInstallationFile(File installation) throws IOException {
        // The whole file is read into one array sized by its length and decoded with the platform
        // default charset.
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        // Writes a fresh random UUID string, replacing any earlier content of the file.
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
