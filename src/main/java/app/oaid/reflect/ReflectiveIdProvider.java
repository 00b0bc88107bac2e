/*
 * Loads a class by name at construction and, if it can be instantiated, calls its getOAID, getVAID
 * and getAAID methods reflectively, each with the stored Context. getIds is the only public entry;
 * it runs the three lookups in that order and wraps the results in an IdResult. When the class is
 * missing or cannot be created, providerInstance is null and each lookup returns null without
 * reflecting. A failure in one lookup does not affect the other two.
 */
package app.oaid.reflect;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ReflectiveIdProvider {

    /**
     * Holds the three strings exactly as returned, and any of them may be null. Its constructor is
     * private, so only getIds creates instances.
     */
    public static class IdResult{
        @Nullable
        public String getAaid() {
            return aaid;
        }

        @Nullable
        public String getOaid() {
            return oaid;
        }

        @Nullable
        public String getVaid() {
            return vaid;
        }

        private final String oaid,vaid,aaid;

        private IdResult(String oaid,String vaid,String aaid) {
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
        }
    }


    private Object providerInstance;
    private Class providerClass;
    private Context context;

    public ReflectiveIdProvider(Context context){
        this.context = context;
        try {
            this.providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            // newInstance needs an accessible no-argument constructor. Any Throwable here, such as
            // a missing class, leaves the provider unusable rather than failing construction.
            this.providerInstance = providerClass.newInstance();
        }catch (Throwable e){
            this.providerInstance = null;
        }
    }

    private String getAaid(){
        try {
            if(providerInstance!=null) {
                Method method = providerClass.getMethod("getAAID", Context.class);
                // The cast assumes a String return; any other type throws ClassCastException,
                // which the catch turns into null.
                String aaid = (String) method.invoke(providerInstance, context);
                return aaid;
            }
        }catch (Throwable e){
            //ignore
        }

        return null;
    }

    @Nullable
    private String getOaid(){
        try {
            if(providerInstance!=null){
                Method method = providerClass.getMethod("getOAID", Context.class);
                String oaid = (String) method.invoke(providerInstance, context);
                return oaid;
            }
        }catch (Throwable e){
            //ignore
        }
        return null;
    }



    @Nullable
    private String getVaid(){
        try {
            if(providerInstance!=null){
                Method method = providerClass.getMethod("getVAID", Context.class);
                String vaid = (String) method.invoke(providerInstance, context);
                return vaid;
            }
        }catch (Throwable e){
            //ignore
        }
        return null;
    }


    public IdResult getIds(){
        return new IdResult(getOaid(),getVaid(),getAaid());
    }

}
