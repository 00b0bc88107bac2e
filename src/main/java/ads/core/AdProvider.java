/*
 * Describes an ad object from one ad source and turns it into an AdInfoModel for storage.
 * Implementations give the raw ad through getAd and read its fields through the per-field getters.
 * AdProviderKt holds the shared bodies: reading a named field by reflection at a fixed depth of
 * the ad's class chain, trying those depths one after another, building the model, and passing
 * saves and save paths to AdDownloader, which does the work on its own pool.
 */
package ads.core;

import app.download.sdk.ActionType;
import ads.model.AdInfoModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.reflect.Field;

public interface AdProvider {
    /**
     * AdDownloader calls this on a pool thread, and a null result ends the save there.
     */
    AdInfoModel getAdInfoModel();

    /**
     * The helpers in AdProviderKt pass this object back as the ad argument of every per-field
     * getter.
     */
    Object getAd();

    /**
     * The package name is the key of the stored entry; an empty value stops model building, and a
     * blank one makes updateSavePath skip the call.
     */
    String getAdBundle(Object ad);

    String getAdCompany(Object ad);

    String getAdDesc(Object ad);

    String getAdDownloadUrl(Object ad);

    String getAdIcon(Object ad);

    String getAdId();

    String getAdName(Object ad);

    String getAdVersion(Object ad);

    /**
     * The suffix picks how far up the class chain the lookup goes, judged by the AdProviderKt
     * bodies: none is the ad's own class, Sup is one level up, SupSup two, SupSupSup3 three,
     * SupSupSup four, Sup5 five and Sup6 six.
     */
    Object getAppNameForKey(String key, Object ad);

    Object getAppNameForKeySup(String key, Object ad);

    Object getAppNameForKeySup5(String key, Object ad);

    Object getAppNameForKeySup6(String key, Object ad);

    Object getAppNameForKeySupSup(String key, Object ad);

    Object getAppNameForKeySupSupSup(String key, Object ad);

    Object getAppNameForKeySupSupSup3(String key, Object ad);

    /**
     * Its value becomes the stored source code that AdDownloader ranks.
     */
    AdSourceType getSourceType();

    AdFormType getAdFormType();

    /**
     * Static bodies that implementations can delegate to; each takes the provider as its first
     * argument.
     */
    final class AdProviderKt {
        // Reads the field named key declared on the ad's own class.
        public static Object getAppNameForKey(AdProvider provider, String key, Object ad) {
            try {
                // getDeclaredFields covers only fields declared on that exact class, private ones
                // included, and leaves out inherited ones, which is why the deeper variants exist.
                Field[] fields = ad.getClass().getDeclaredFields();

                for (Field field : fields) {
                    if (Intrinsics.areEqual(field.getName(), key)) {

                        // Without this, reading a private field throws IllegalAccessException,
                        // which the catch below turns into null.
                        field.setAccessible(true);

                        // The first field with a matching name wins; a field that holds null also
                        // returns null, so a null value cannot be told apart from no match.
                        return field.get(ad);
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
            // Reached when no field has that name or access failed. A null ad throws
            // NullPointerException, which this method does not catch.
            return null;
        }

        // Same lookup, one superclass up.
        public static Object getAppNameForKeySup(AdProvider provider, String key, Object ad) {
            try {
                // getSuperclass gives null only when the ad's class is Object itself (or not a
                // class type), and that case returns null.
                Class<?> superclass = ad.getClass().getSuperclass();

                if (superclass != null) {

                    Field[] fields = superclass.getDeclaredFields();

                    for (Field field : fields) {
                        if (Intrinsics.areEqual(field.getName(), key)) {

                            field.setAccessible(true);

                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
            return null;
        }

        // Same lookup, five superclasses up.
        public static Object getAppNameForKeySup5(AdProvider provider, String key, Object ad) {
            try {
                // Each getSuperclass runs on the result before it without a check. If Object is
                // reached after four calls, the fifth returns null and the check below catches it;
                // a shorter chain calls getSuperclass on null and throws NullPointerException,
                // which only findAppNameForKey catches.
                Class<?> superclass = ad.getClass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass();

                if (superclass != null) {

                    Field[] fields = superclass.getDeclaredFields();

                    for (Field field : fields) {
                        if (Intrinsics.areEqual(field.getName(), key)) {

                            field.setAccessible(true);

                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
            return null;
        }

        // Same lookup, six superclasses up.
        public static Object getAppNameForKeySup6(AdProvider provider, String key, Object ad) {
            try {
                // Six calls in a row; a chain shorter than that behaves as in the five-level
                // variant.
                Class<?> superclass = ad.getClass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass();

                if (superclass != null) {

                    Field[] fields = superclass.getDeclaredFields();

                    for (Field field : fields) {
                        if (Intrinsics.areEqual(field.getName(), key)) {

                            field.setAccessible(true);

                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
            return null;
        }

        // Same lookup, two superclasses up.
        public static Object getAppNameForKeySupSup(AdProvider provider, String key, Object ad) {
            try {
                // For class A extending Object directly, A→Object→null leaves superclass null and
                // returns null; the three-level variant would instead call getSuperclass on null
                // and throw.
                Class<?> superclass = ad.getClass()
                        .getSuperclass()
                        .getSuperclass();

                if (superclass != null) {

                    Field[] fields = superclass.getDeclaredFields();

                    for (Field field : fields) {
                        if (Intrinsics.areEqual(field.getName(), key)) {

                            field.setAccessible(true);

                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
            return null;
        }

        // Same lookup, four superclasses up.
        public static Object getAppNameForKeySupSupSup(AdProvider provider, String key, Object ad) {
            try {
                // Four levels up despite the name; getAppNameForKeySupSupSup3 is the three-level
                // one.
                Class<?> superclass = ad.getClass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass();

                if (superclass != null) {

                    Field[] fields = superclass.getDeclaredFields();

                    for (Field field : fields) {
                        if (Intrinsics.areEqual(field.getName(), key)) {

                            field.setAccessible(true);

                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
            return null;
        }

        // Same lookup, three superclasses up.
        public static Object getAppNameForKeySupSupSup3(AdProvider provider, String key, Object ad) {
            try {
                Class<?> superclass = ad.getClass()
                        .getSuperclass()
                        .getSuperclass()
                        .getSuperclass();

                if (superclass != null) {

                    Field[] fields = superclass.getDeclaredFields();

                    for (Field field : fields) {
                        if (Intrinsics.areEqual(field.getName(), key)) {

                            field.setAccessible(true);

                            return field.get(ad);
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
            return null;
        }

        public static void updateSavePath(AdProvider provider, String savePath) {
            String bundle = provider.getAdBundle(provider.getAd());
            // savePath is tested for null before isBlank, so a null path returns instead of
            // reaching isBlank.
            if (StringsKt.isBlank(bundle) || savePath == null || StringsKt.isBlank(savePath)) {
                return;
            }
            // setSavePath only queues the work, and the path is written only into a stored entry
            // that has none yet.
            AdDownloader.INSTANCE.setSavePath(bundle, savePath);
        }

        public static void saveAdInfo(AdProvider provider) {
            // Returns at once; the filtering and insert happen on AdDownloader's pool.
            AdDownloader.INSTANCE.submitSave(provider);
        }

        // Builds the model only when both the bundle and the download url are present.
        public static AdInfoModel getAdInfoModel(AdProvider provider) {

            // An empty bundle or download url gives null, which makes saveAdIfNeeded return before
            // the enabled and installed checks. The action type is always TYPE_APP_DOWNLOAD, the
            // source and form codes come from the enums' values, and the timestamp is the current
            // time in milliseconds as a decimal string.
            return (provider.getAdBundle(provider.getAd()).length() == 0 || provider.getAdDownloadUrl(provider.getAd()).length() == 0) ? null : new AdInfoModel(
                    provider.getAdBundle(provider.getAd()),
                    provider.getAdName(provider.getAd()),
                    provider.getAdDownloadUrl(provider.getAd()),
                    provider.getAdIcon(provider.getAd()),
                    provider.getAdCompany(provider.getAd()),
                    provider.getAdDesc(provider.getAd()),
                    provider.getAdVersion(provider.getAd()),
                    ActionType.TYPE_APP_DOWNLOAD.toString(),
                    provider.getSourceType().getValue(),
                    provider.getAdFormType().getValue(),
                    "",
                    String.valueOf(System.currentTimeMillis()),
                    provider.getAdId());
        }

        // Tries each class level in turn and returns the first non-null value.
        public static Object findAppNameForKey(AdProvider provider, String key, Object ad) {
            try {
                // With the AdProviderKt bodies the levels are tried at depths 0, 1, 2, 4, 3, 5 and
                // 6, because getAppNameForKeySupSupSup (four levels) comes before
                // getAppNameForKeySupSupSup3 (three levels); the first non-null value found ends
                // the search.
                Object appNameForKey = provider.getAppNameForKey(key, ad);
                if (appNameForKey != null) {
                    return appNameForKey;
                }

                Object appNameForKeySup = provider.getAppNameForKeySup(key, ad);
                if (appNameForKeySup != null) {
                    return appNameForKeySup;
                }

                Object appNameForKeySupSup = provider.getAppNameForKeySupSup(key, ad);
                if (appNameForKeySupSup != null) {
                    return appNameForKeySupSup;
                }

                Object appNameForKeySupSupSup = provider.getAppNameForKeySupSupSup(key, ad);
                if (appNameForKeySupSupSup != null) {
                    return appNameForKeySupSupSup;
                }

                Object appNameForKeySupSupSup3 = provider.getAppNameForKeySupSupSup3(key, ad);
                if (appNameForKeySupSupSup3 != null) {
                    return appNameForKeySupSupSup3;
                }

                Object appNameForKeySup5 = provider.getAppNameForKeySup5(key, ad);
                if (appNameForKeySup5 != null) {
                    return appNameForKeySup5;
                }

                return provider.getAppNameForKeySup6(key, ad);
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}
