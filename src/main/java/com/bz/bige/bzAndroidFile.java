/*
 * Reads the app's bundled assets for native code. The existence check just tries to open the
 * asset, and the data read copies the whole asset into a byte array. getFileSize reports the
 * length of the last getFileData call, so it must be read after that call and before the next one.
 */
package com.bz.bige;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class bzAndroidFile {
  /**
   * -1 until a read succeeds; reset to -1 at the start of every getFileData call.
   */
  private int fileSize = -1;
  private AssetManager mAm = null;

  public bzAndroidFile(AssetManager am) {
    this.mAm = am;
  }

  public boolean isExistAssetFile(String aName) {
    InputStream is = null;
    boolean isExist = false;
    try {
      is = mAm.open(aName);
      isExist = true;
    } catch (Exception e) {
      isExist = false;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          Log.e("bzAndroidFile", "loadTexture::InputStream.close error: " + e.getMessage());
        }
      }
    }
    return isExist;
  }

  public byte[] getFileData(String aName) {
    InputStream is = null;
    fileSize = -1;
    try {
      is = mAm.open(aName, AssetManager.ACCESS_BUFFER);
      ByteArrayOutputStream bao = new ByteArrayOutputStream();

      byte[] buffer = new byte[1024];

      while (true) {
        int len = is.read(buffer);
        if (len < 0) {
          break;
        }
        bao.write(buffer, 0, len);
      }

      byte[] retValue = bao.toByteArray();
      fileSize = retValue.length;
      return retValue;
    } catch (IOException e) {
      Log.e("bzAndroidFile", "open error " + e.getMessage());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          Log.e("bzAndroidFile", "loadTexture::InputStream.close error: " + e.getMessage());
        }
      }
    }

    // Reached only after an IOException, leaving fileSize at -1.
    return null;
  }

  public int getFileSize() {
    return fileSize;
  }
}
