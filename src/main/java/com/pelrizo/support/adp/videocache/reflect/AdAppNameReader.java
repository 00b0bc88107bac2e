/*
 * Reads a named field's value from an object by reflection, searching the fields declared by its
 * runtime class and then by ancestors at fixed depths. The public entry point tries the private
 * lookups at depths 0, 1, 2, 4, 3, 5 and 6, in that order, and stops at the first non-null value.
 * A missing field and a field holding null look the same, and both move the search on. Each lookup
 * reaches its depth through chained getSuperclass calls and catches only IllegalAccessException;
 * anything else escapes to the entry point, which returns null.
 */
package com.pelrizo.support.adp.videocache.reflect;

import java.lang.reflect.Field;

public final class AdAppNameReader {
    /**
     * Shared instance with no state of its own; every method is static, so it adds nothing over
     * calling the class directly.
     */
    public static final AdAppNameReader INSTANCE = new AdAppNameReader();

    private AdAppNameReader() {
    }

    /**
     * Looks only at fields declared by ad's own class, not inherited ones; the first field whose
     * name matches wins, and a primitive value comes back boxed by Field.get.
     */
    private static Object getAppNameForKey(String key, Object ad) {
        try {
            Field[] fields = ad.getClass().getDeclaredFields();
            for (Field f : fields) {
                if (f.getName().equals(key)) {
                    // Without this, a private field would make Field.get throw
                    // IllegalAccessException, and the lookup would fall through to null.
                    f.setAccessible(true);
                    return f.get(ad);
                }
            }
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private static Object getAppNameForKeySup(String key, Object ad) {
        try {
            // One level up; if ad's class is Object itself, getSuperclass gives null and the next
            // call throws NullPointerException to the caller.
            Field[] fields = ad.getClass().getSuperclass().getDeclaredFields();
            for (Field f : fields) {
                if (f.getName().equals(key)) {
                    f.setAccessible(true);
                    return f.get(ad);
                }
            }
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private static Object getAppNameForKeySup5(String key, Object ad) {
        try {
            // Five levels up; a null at any middle step throws NullPointerException before the
            // check below, which only catches the case where depth 4 is Object.
            Class sup = ad.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass();
            if (sup != null) {
                Field[] fields = sup.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getName().equals(key)) {
                        f.setAccessible(true);
                        return f.get(ad);
                    }
                }
            }
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private static Object getAppNameForKeySup6(String key, Object ad) {
        try {
            Class sup = ad.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass();
            if (sup != null) {
                Field[] fields = sup.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getName().equals(key)) {
                        f.setAccessible(true);
                        return f.get(ad);
                    }
                }
            }
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private static Object getAppNameForKeySupSup(String key, Object ad) {
        try {
            Field[] fields = ad.getClass().getSuperclass().getSuperclass().getDeclaredFields();

            for (Field f : fields) {
                if (f.getName().equals(key)) {
                    f.setAccessible(true);
                    return f.get(ad);
                }
            }
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private static Object getAppNameForKeySupSupSup(String key, Object ad) {
        try {
            // Four levels up, although the entry point runs this before the three-level lookup.
            Field[] fields = ad.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredFields();

            for (Field f : fields) {
                if (f.getName().equals(key)) {
                    f.setAccessible(true);
                    return f.get(ad);
                }
            }
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private static Object getAppNameForKeySupSupSup3(String key, Object ad) {
        try {
            // Three levels up; the null check only helps when depth 2 is Object, since a shallower
            // chain throws before reaching it.
            Class sup = ad.getClass().getSuperclass().getSuperclass().getSuperclass();
            if (sup != null) {
                Field[] fields = sup.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getName().equals(key)) {
                        f.setAccessible(true);
                        return f.get(ad);
                    }
                }
            }
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    // Reads the field named key from ad's class or one of its ancestors; any failure yields null.
    public static Object getAdAppNameForKeyAllParent(String key, Object ad) {
        // A hierarchy shallower than a lookup's depth makes that lookup throw, which lands in this
        // catch and ends the search with null. For example, with A extends B, depths 0 and 1 are
        // searched, depth 2 is Object, and the depth-4 lookup throws. A null ad fails the same way
        // at the first lookup.
        try {
            Object obj = getAppNameForKey(key, ad);
            if (obj == null) {
                obj = getAppNameForKeySup(key, ad);
                if (obj == null) {
                    obj = getAppNameForKeySupSup(key, ad);
                    if (obj == null) {
                        obj = getAppNameForKeySupSupSup(key, ad);
                        if (obj == null) {
                            obj = getAppNameForKeySupSupSup3(key, ad);
                            if (obj == null) {
                                obj = getAppNameForKeySup5(key, ad);
                                if (obj == null) {
                                    return getAppNameForKeySup6(key, ad);
                                }
                            }
                        }
                    }
                }
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

}
