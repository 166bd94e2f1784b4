/*
 * Holds the settings of a request, with defaults set at declaration. clone gives each copy its own
 * options and transformations maps, while equals and hashCode compare and mix the same 21 fields.
 * Neither counts isLocked or isDirty, so these flags never make two instances unequal.
 */
package app.options;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.Priority;
import app.collect.CachedHashArrayMap;
import app.collect.HashCodes;
import app.key.Key;
import app.key.Options;
import app.key.empty.EmptyValueHolder;
import app.signature.EmptySignature;

import java.util.Map;

/**
 * A base class holding request option fields that can be cloned and compared.
 *
 */
public class BaseRequestOptions
    implements Cloneable {

  private boolean onlyRetrieveFromCache;
  private boolean isTransformationRequired;
  private boolean isLocked;
  private Drawable errorDrawable;
  private int errorId;
  private Drawable placeholderDrawable;


  private int placeholderId;
  private Drawable fallbackDrawable;
  private int fallbackId;

  /**
   * Defaults to 1, which feeds the first step of hashCode.
   */
  private float sizeMultiplier = 1f;
  private EmptyValueHolder diskCacheStrategy = EmptyValueHolder.EMPTY;
  private Priority priority = Priority.DEFAULT;
  private boolean isCacheable = true;
  /**
   * A value of -1 is the default for both override dimensions.
   */
  private int overrideWidth = -1;
  private int overrideHeight = -1;
  private Key signature = EmptySignature.getInstance();
  private boolean isMemoryCacheable = true;
  private Options options = new Options();
  private Map<Class<?>, Object> transformations = new CachedHashArrayMap<>();
  private Class<?> resourceClass = Object.class;
  private Resources.Theme theme;
  private boolean isDirty;
  private boolean useUnlimitedSourcePool;

  @Override
  public BaseRequestOptions clone() {
    try {
      // super.clone copies fields shallowly, so both maps would still be shared with the original;
      // they are replaced below so that changes to the copy do not reach the source.
      BaseRequestOptions result = (BaseRequestOptions) super.clone();
      result.options = new Options();
      result.options.putAll(options);
      result.transformations = new CachedHashArrayMap<>();
      result.transformations.putAll(transformations);
      // A clone always starts unlocked and not dirty, whatever state the source was in.
      result.isLocked = false;
      result.isDirty = false;
      return result;
    } catch (CloneNotSupportedException e) {
      // This cannot happen in practice, because the class implements Cloneable; the wrapper only
      // satisfies the checked exception.
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof BaseRequestOptions) {
      BaseRequestOptions other =
          (BaseRequestOptions) o;
      // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which keeps
      // this consistent with hashFloat's use of floatToIntBits.
      return Float.compare(other.sizeMultiplier, sizeMultiplier) == 0
          && errorId == other.errorId
          && HashCodes.equalsNullSafe(errorDrawable, other.errorDrawable)
          && placeholderId == other.placeholderId
          && HashCodes.equalsNullSafe(placeholderDrawable, other.placeholderDrawable)
          && fallbackId == other.fallbackId
          && HashCodes.equalsNullSafe(fallbackDrawable, other.fallbackDrawable)
          && isCacheable == other.isCacheable
          && overrideWidth == other.overrideWidth
          && overrideHeight == other.overrideHeight
          && isTransformationRequired == other.isTransformationRequired
          && isMemoryCacheable == other.isMemoryCacheable
          && onlyRetrieveFromCache == other.onlyRetrieveFromCache
          && useUnlimitedSourcePool == other.useUnlimitedSourcePool
          && diskCacheStrategy.equals(other.diskCacheStrategy)
          && priority == other.priority
          && options.equals(other.options)
          && transformations.equals(other.transformations)
          && resourceClass.equals(other.resourceClass)
          && HashCodes.equalsNullSafe(signature, other.signature)
          && HashCodes.equalsNullSafe(theme, other.theme);
    }
    return false;
  }

  @Override
  public int hashCode() {

    // Each step computes previous * 31 + field hash, with int overflow wrapping; for
    // sizeMultiplier 1f the start is 17 * 31 + 1065353216 = 1065353743.
    int hash = HashCodes.hashFloat(sizeMultiplier);
    hash = HashCodes.hashInt(errorId, hash);
    hash = HashCodes.hashObject(errorDrawable, hash);
    hash = HashCodes.hashInt(placeholderId, hash);
    hash = HashCodes.hashObject(placeholderDrawable, hash);
    hash = HashCodes.hashInt(fallbackId, hash);
    hash = HashCodes.hashObject(fallbackDrawable, hash);
    hash = HashCodes.hashBoolean(isCacheable, hash);
    hash = HashCodes.hashInt(overrideWidth, hash);
    hash = HashCodes.hashInt(overrideHeight, hash);
    hash = HashCodes.hashBoolean(isTransformationRequired, hash);
    hash = HashCodes.hashBoolean(isMemoryCacheable, hash);
    hash = HashCodes.hashBoolean(onlyRetrieveFromCache, hash);
    hash = HashCodes.hashBoolean(useUnlimitedSourcePool, hash);
    hash = HashCodes.hashObject(diskCacheStrategy, hash);
    hash = HashCodes.hashObject(priority, hash);
    // Options and transformations hash through CachedHashArrayMap, so unchanged maps reuse their
    // cached hash.
    hash = HashCodes.hashObject(options, hash);
    hash = HashCodes.hashObject(transformations, hash);
    hash = HashCodes.hashObject(resourceClass, hash);
    hash = HashCodes.hashObject(signature, hash);
    hash = HashCodes.hashObject(theme, hash);
    return hash;
  }



}
