package app.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Stateless key that writes nothing to the digest; use the shared instance from obtain().
 */
public final class EmptySignature implements Key {
  private static final EmptySignature EMPTY_KEY = new EmptySignature();

  /**
   * Private so the single instance EMPTY_KEY is the only one.
   */
  private EmptySignature() {}

  @NonNull
  public static EmptySignature obtain() {
    return EMPTY_KEY;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
