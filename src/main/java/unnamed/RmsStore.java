/*
 * Persists strings and images in MIDP record stores, with each record framed as a writeUTF key, an
 * int payload length and the payload. Config, service config, theme and registration day each live
 * alone in their own store under the empty key, because each write deletes the store first. Cached
 * images share one store, are keyed by URL and are appended. Reads return the first matching
 * payload, and the public methods turn failures into null, false or silence.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RmsStore {
    public static final String IMAGE_CACHE_STORE = "gim_images";
    public static final String CONFIG_STORE = "gim_config";
    public static final String SERVICE_CONFIG_STORE = "gim_service_config";
    public static final String THEME_STORE = "gim_theme";
    public static final String REGDAY_STORE = "gim_regday";
    private static RmsStore instance;

    /**
     * Created lazily on the first call and kept for the life of the class.
     */
    public static RmsStore getInstance() {
        if (instance == null) {
            instance = new RmsStore();
        }
        return instance;
    }

    private RmsStore() {

    }

    public final boolean saveTheme(String themeJson) {


        try {
            // A null themeJson throws here and yields false.
            byte[] data = themeJson.getBytes("UTF-8");
            return writeRecord(THEME_STORE, "", data, true);


        } catch (Exception e) {
            return false;
        }

    }

    public final String loadServiceConfig() {

        try {
            byte[] data = readRecord(SERVICE_CONFIG_STORE, "");


            // When no record exists, readRecord returns null, the String constructor then throws,
            // and the catch turns it into a null result.
            return new String(data, "UTF-8");


        } catch (Exception e) {
            return null;
        }


    }

    public final boolean saveServiceConfig(final String config) {


        try {
            byte[] data = config.getBytes("UTF-8");
            return writeRecord(SERVICE_CONFIG_STORE, "", data, true);


        } catch (Exception e) {
            return false;
        }

    }

    public final void saveImage(byte[] data, String imageUrl) {
        try {


            // Appends without deleting, so saving the same URL twice leaves two records;
            // readRecord then returns whichever the enumeration yields first, and deleteImage
            // removes both.
            writeRecord(IMAGE_CACHE_STORE, imageUrl, data, false);


        } catch (Exception e) {
        }

    }

    public final String loadConfig() {

        try {
            byte[] data = readRecord(CONFIG_STORE, "");


            // As in loadServiceConfig, a missing record ends as null through the exception path.
            return new String(data, "UTF-8");


        } catch (Exception e) {
            return null;
        }


    }

    public final void deleteImage(String imageUrl) {


        try {

            deleteRecords(IMAGE_CACHE_STORE, imageUrl);


        } catch (Exception e) {
        }

    }

    public final boolean saveConfig(final String config) {


        try {
            byte[] data = config.getBytes("UTF-8");
            return writeRecord(CONFIG_STORE, "", data, true);


        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Scans in enumeration order and returns the payload of the first record whose key equals
     * key. It returns null when there is no match, when the payload is empty, or when an
     * exception occurs before a match.
     */
    public static byte[] readRecord(String storeName, String key) {
        byte[] data = null;
        RecordStore rs = null;
        //Truy suat Record.
        RecordEnumeration re = null;
        //Danh sach Record.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        boolean isRecordExist = false;
        try {
            // Opening with create set means that reading a store that does not exist yet creates
            // it empty and returns null.
            rs = RecordStore.openRecordStore(storeName, true);
            re = rs.enumerateRecords(null, null, true);
            int numRecords = re.numRecords();
            for (int i = 0; i < numRecords; i++) {
                // Records are visited in the order enumerateRecords gives with no filter or
                // comparator, which the platform decides.
                int idx = re.nextRecordId();
                //Lay mot ban ghi.
                data = rs.getRecord(idx);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                String storedKey = dis.readUTF();
                if (storedKey.equals(key)) {
                    int length = dis.readInt();
                    byte[] buffer = new byte[length];
                    dis.read(buffer);
                    os.write(buffer);
                    isRecordExist = true;
                    dis.close();
                    bais.close();
                    if (length == 0) {
                        return null;
                    }
                    // only the first matching record is read
                    break;
                }
            }

        } catch (Exception ex) {
            // keep whatever was read so far
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
        // After a match, the bytes collected in os are returned even if closing the store failed.
        if (isRecordExist) {
            return os.toByteArray();
        }
        return null;
    }

    /**
     * Deletes every record whose key matches, not just the first, and reports whether any matched;
     * an exception ends the scan but keeps deletions already made.
     */
    private static boolean deleteRecords(String storeName, String key) {
        RecordStore rs = null;
        //Truy suat Record.
        RecordEnumeration re = null;

        boolean isRecordExist = false;


        try {

            rs = RecordStore.openRecordStore(storeName, true);

            re = rs.enumerateRecords(null, null, true);
            int numRecords = re.numRecords();

            byte[] data = null;
            DataInputStream dis = null;
            ByteArrayInputStream bais = null;
            for (int i = 0; i < numRecords; i++) {
                int idx = re.nextRecordId();
                //Lay mot ban ghi.
                data = rs.getRecord(idx);


                bais = new ByteArrayInputStream(data);

                dis = new DataInputStream(bais);
                String storedKey = dis.readUTF();
                if (storedKey.equals(key)) {
                    rs.deleteRecord(idx);

                    isRecordExist = true;

                    System.out.println("Deleted record" + key);
                }
            }

        } catch (Exception e) {


        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }

            } catch (Exception e) {
            }
        }
        return isRecordExist;
    }

    private static boolean writeRecord
            (String storeName, String key, byte[] data, boolean
                    deleteAllRecordsBeforeWrite) {
        RecordStore rs = null;
        try {
            if (deleteAllRecordsBeforeWrite) {
                try {
                    // A missing store on the first save is expected and ignored; any other delete
                    // failure is printed and the write still goes ahead.
                    RecordStore.deleteRecordStore(storeName);
                } catch (RecordStoreNotFoundException e) {

                } catch (Exception ex) {

                    ex.printStackTrace();
                }

            }
            // Returns false only when opening, framing or adding fails; the store is closed in
            // every case that opened it.
            rs = RecordStore.openRecordStore(storeName, true);

            ByteArrayOutputStream record = new ByteArrayOutputStream();

            DataOutputStream dataOutputStream = new DataOutputStream(record);

            // For an empty key and a 10-byte payload, the record is 16 bytes: two for the UTF
            // length, four for the int, then the payload.
            dataOutputStream.writeUTF(key);
            dataOutputStream.writeInt(data.length);
            dataOutputStream.write(data, 0, data.length);
            dataOutputStream.flush();
            dataOutputStream.close();

            byte[] recordData = record.toByteArray();
            rs.addRecord(recordData, 0, recordData.length);
        } catch (Exception ex) {
            return false;
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    public final Image loadImage(String url) {
        Image image = null;

        System.out.println("LOADING " + url + " from RMS");


        byte[] content = readRecord(IMAGE_CACHE_STORE, url);


        // A null or empty payload, or bytes that createImage rejects, yield null, which is logged.
        if (content != null && content.length != 0) {
            try {
                image = Image.createImage(content, 0, content.length);

                System.out.println("LOADED " + url + " from RMS");
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }


        if (image == null) {
            System.out.println("can not load image " + url + " from RMS");
        }

        return image;
    }

    public final void saveRegDay(String regDay) {
        try {
            // Unlike the other writers, this encodes with the platform default charset, and it
            // returns nothing whether or not the write succeeded.
            byte[] data = regDay.getBytes();
            writeRecord(REGDAY_STORE, "", data, true);

        } catch (Exception e) {

        }
    }
}
