package app.key;

import androidx.annotation.NonNull;

import c.f_2;

import java.security.MessageDigest;

import x.j_2;

/** A basic object to write to a disk cache key. */
public final class ObjectKey implements f_2 {
  /**
   * Equality, hash code and digest bytes all come from this wrapped object.
   */
  private final Object object;

  public ObjectKey(@NonNull Object object) {
    this.object = j_2.d(object);
  }

  @Override
  public void b(@NonNull MessageDigest md) {
    // Digest bytes come from toString(), so objects with equal strings write identical key bytes.
    md.update(object.toString().getBytes(f_2.a));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return this.object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
