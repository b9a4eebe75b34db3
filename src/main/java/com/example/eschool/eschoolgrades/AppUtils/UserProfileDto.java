/*
 * Carries a user profile read from JSON and stores its Base64 profile image as a JPEG file. The
 * file is named after the hex SHA-256 hash of the user's composite id in id1@id2@sessionId form,
 * so each user maps to one file name in the target folder and a new image overwrites the old one.
 * getProfileImagePath chains the hash and save steps and stores the returned file URI back into
 * profileImage.
 */
package com.example.eschool.eschoolgrades.AppUtils;

import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileDto {
    public ThreeCompositeId userCompositeId;
    public String userNumber;
    public String profileImage;

    public LocalizedField userLocalizedName;


    /**
     * Clears the identity fields but keeps profileImage.
     */
    public void setUnValid() {
        this.userCompositeId = null;
        this.userNumber = null;
        this.userLocalizedName = null;
    }

    public String getProfileImagePath() {
        profileImage = saveHashedImageFromCompositeId(profileImage, userCompositeId, "contactsThumbs");
        return profileImage;
    }

    /**
     * Wraps the three-language text in single quotes; its string form comes from
     * LocalizedField.toString.
     */
    public static String getEmptyClassLocalized() {
        return "'" + new LocalizedField("(الملف الشخصي بحاجة لتحديث)", "(updating profile needed)", "(Mise à jour du profil nécessaire)").toString() + "'";
    }

    public static String saveHashedImageFromCompositeId(String image, ThreeCompositeId threeCompositeId, String folderName) {
        // Uses the same layout as getUniqueThreeCompositeIdAsString, so ids 3, 7 and 2 hash the
        // string "3@7@2". Throws if threeCompositeId is null.
        String imagePath = threeCompositeId.id1 + "@" + threeCompositeId.id2 + "@" + threeCompositeId.sessionId;
        String name = getHashString(imagePath);
        return DECODE_SAVE(image, name, folderName);
    }

    public static String getHashString(String name) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Converts the string to bytes with the platform default charset.
            messageDigest.update(name.getBytes());
            return Hex.encodeHex(messageDigest.digest(), false);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String DECODE_SAVE(String img, String name, String folderName) {
        // A null image gives an empty path, and no file is written.
        if (img == null){
            return "";
        }

        byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
        String path = CONSTANTS.APPLICATION_FOLDER_PATH + folderName;
        OutputStream fileOutStream = null;
        try {
            File directory = new File(path);
            if (!directory.exists())
                directory.mkdirs();
            File finalImage = new File(path, name + ".jpg");
            fileOutStream = new FileOutputStream(finalImage);
            fileOutStream.write(decodedString);
            fileOutStream.flush();
        } catch (Exception e) {

        } finally {
            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The URI is built from the path alone, whether or not the write succeeded.
        return "file:///" + path + File.separator + name + ".jpg";
    }

}
