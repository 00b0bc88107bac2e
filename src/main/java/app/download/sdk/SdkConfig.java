/*
 * An immutable set of host settings for the download SDK: the Application, an app name, and
 * zero-argument functions that supply city code, coordinates, user and device values, a timeout
 * and a list of resolver classes. Callers fill a SdkConfigBuilder, and build() passes each value
 * through the builder's getters into the public constructor, which rejects nulls. Values are held
 * as functions, so the current value is produced when a reader invokes them rather than captured
 * at build time.
 */
package app.download.sdk;

import android.app.Application;

import app.download.sdk.resolver.AdResolver;


import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SdkConfig {
    private final Application application;
    private final String appName;
    /**
     * These functions are stored and never called here; each read of a value means invoking the
     * function.
     */
    private final Function0<String> cityCode;
    
    private final Function0<String> latitude;
    private final Function0<String>  longitude;
    private final Function0<String>  userId;
    private final Function0<String>  smdid;
    /**
     * The builder's default returns null from invoke despite the Integer type, so readers must
     * handle a null timeout.
     */
    private final Function0<Integer>  timeOut;
    /**
     * Held with a wildcard element type so a function returning any List of resolver classes can
     * be stored; getFilterResolver narrows the type on the way out.
     */
    private Function0<? extends List<Class<? extends AdResolver>>>  filterResolver;
    /**
     * This is the one field the constructor does not null-check, so a direct constructor call may
     * store null here; the builder defaults it to an empty list.
     */
    private final Iterable<String> ignoreActivity;


    public final Application getApplication() {
        return this.application;
    }

    
    public final String getAppName() {
        return this.appName;
    }

    
    public final Function0<String> getCityCode() {
        return this.cityCode;
    }

    
    public final Function0<String> getUserId() {
        return   userId;
    }

    
    public final Function0<String> getSmdid() {
        return this.smdid;
    }

    
    public final Function0<Integer> getTimeOut() {
        return   timeOut;
    }

    
    /**
     * Activity class names the lifecycle counter skips.
     */
    public final Iterable<String> getIgnoreActivity() {
        return ignoreActivity;
    }

    public final Function0<List<Class<? extends AdResolver>>> getFilterResolver() {
        // The raw Function0 cast drops the wildcard. Generics are erased, so nothing is checked at
        // runtime here, and a wrong element type would only surface when the list is used.
        return   (Function0<List<Class<? extends AdResolver>>>) (Function0) filterResolver;
    }

    
    /**
     * Each argument except ignoreActivity goes through checkNotNullParameter, which throws on null
     * before any field is assigned, so a partly built instance never escapes.
     */
    public SdkConfig( Application application,  String appName, Function0<String> cityCode,  Function0<String> latitude, Function0<String> longitude,  Function0<String> userId, Function0<String> smdid,  Function0<Integer> timeOut, Function0<? extends List<Class<? extends AdResolver>>> filterResolver, Iterable<String> ignoreActivity) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(cityCode, "cityCode");
        Intrinsics.checkNotNullParameter(latitude, "latitude");
        Intrinsics.checkNotNullParameter(longitude, "longitude");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(smdid, "smdid");
        Intrinsics.checkNotNullParameter(timeOut, "timeOut");
        Intrinsics.checkNotNullParameter(filterResolver, "filterResolver");
        this.application = application;
        this.appName = appName;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userId = userId;
        this.smdid = smdid;
        this.timeOut = timeOut;
        this.filterResolver = filterResolver;
        this.ignoreActivity = ignoreActivity;
    }

    /**
     * Reached from build(). Each required builder getter throws
     * UninitializedPropertyAccessException if its value was never set, before the public
     * constructor runs.
     */
    private SdkConfig( SdkConfigBuilder builder) {
        this(builder.getApplication(), builder.getAppName(), builder.getCityCode(), builder.getLatitude(), builder.getLongitude(), builder.getUserId(), builder.getSmdid(), builder.getTimeOut(), builder.getFilterResolver(), builder.getIgnoreActivity());
    }

    /**
     * A mutable builder. application, appName, cityCode, latitude, longitude and userId have no
     * defaults and must be set; smdid, timeOut, filterResolver and ignoreActivity start with
     * defaults.
     */
    public static final class SdkConfigBuilder {


		/**
		 * These six fields are public, so assigning them directly skips the setters' null checks;
		 * a null left here still fails in the matching getter.
		 */
		public Application application;
		public String appName;
		public Function0<String> cityCode;
		public Function0<String> latitude;
		public Function0<String> longitude;
		
		public Function0<String> userId;
		/**
		 * The default smdid, timeOut and filterResolver providers all return null when invoked.
		 */
		private Function0<String> smdid = NullSmdidProvider.INSTANCE;
        private Function0<Integer> timeOut = NullTimeOutProvider.INSTANCE;
        private Function0<? extends List<Class<? extends AdResolver>>> filterResolver = NullFilterResolverProvider.INSTANCE;
        /**
         * By default no activities are ignored.
         */
        private Iterable<String> ignoreActivity = Collections.emptyList();
        
        /**
         * Each call builds a new SdkConfig from the builder's current values, so later setter
         * calls do not change configs already built.
         */
        public final SdkConfig build() {
            return new SdkConfig(this);
        }
		/**
		 * Reads the field once into a local, throws if it is unset, and returns the local;
		 * appName, cityCode, latitude, longitude and userId use the same pattern.
		 */
		public final Application getApplication() {
			Application application = this.application;
			if (application == null) {
				Intrinsics.throwUninitializedPropertyAccessException("application");
			}

			return application;
		}

		public final void setApplication( Application application) {
			// Every setter rejects null this way, so no value can be reset to null through a
			// setter.
			Intrinsics.checkNotNullParameter(application, "<set-?>");
			this.application = application;
		}

		public final String getAppName() {
			String appName = this.appName;
			if (appName == null) {
				Intrinsics.throwUninitializedPropertyAccessException("appName");
			}

			return appName;
		}

		public final void setAppName( String appName) {
			Intrinsics.checkNotNullParameter(appName, "<set-?>");
			this.appName = appName;
		}

		public final Function0<String> getCityCode() {
			Function0<String> cityCode = this.cityCode;
			if (cityCode == null) {
				Intrinsics.throwUninitializedPropertyAccessException("cityCode");
			}

			return cityCode;
		}

		public final void setCityCode(Function0<String> cityCode) {
			Intrinsics.checkNotNullParameter(cityCode, "<set-?>");
			this.cityCode = cityCode;
		}

		public final Function0<String> getLatitude() {
			Function0<String> latitude = this.latitude;
			if (latitude == null) {
				Intrinsics.throwUninitializedPropertyAccessException("latitude");
			}

			return latitude;
		}

		public final void setLatitude(Function0<String> latitude) {
			Intrinsics.checkNotNullParameter(latitude, "<set-?>");
			this.latitude = latitude;
		}

		public final Function0<String> getLongitude() {
			Function0<String> longitude = this.longitude;
			if (longitude == null) {
				Intrinsics.throwUninitializedPropertyAccessException("longitude");
			}

			return longitude;
		}

		public final void setLongitude(Function0<String> longitude) {
			Intrinsics.checkNotNullParameter(longitude, "<set-?>");
			this.longitude = longitude;
		}

		public final Function0<String> getUserId() {
			Function0<String> userId = this.userId;
			if (userId == null) {
				Intrinsics.throwUninitializedPropertyAccessException("userId");
			}

			return userId;
		}

		public final void setUserId(Function0<String> userId) {
			Intrinsics.checkNotNullParameter(userId, "<set-?>");
			this.userId = userId;
		}

		/**
		 * Needs no unset check: the field is private, starts non-null and its setter rejects null,
		 * so this always returns a function; the same holds for timeOut, filterResolver and
		 * ignoreActivity.
		 */
		public final Function0<String> getSmdid() {
			return this.smdid;
		}

		public final void setSmdid(Function0<String> smdid) {
			Intrinsics.checkNotNullParameter(smdid, "<set-?>");
			this.smdid = smdid;
		}

		public final Function0<Integer> getTimeOut() {
			return this.timeOut;
		}

		public final void setTimeOut(Function0<Integer> timeOut) {
			Intrinsics.checkNotNullParameter(timeOut, "<set-?>");
			this.timeOut = timeOut;
		}

		/**
		 * Applies the same unchecked cast as SdkConfig.getFilterResolver.
		 */
		public final Function0<List<Class<? extends AdResolver>>> getFilterResolver() {
			return (Function0<List<Class<? extends AdResolver>>>) (Function0) this.filterResolver;
		}

		public final Iterable<String> getIgnoreActivity() {
			return this.ignoreActivity;
		}

		public final void setIgnoreActivity(Iterable<String> ignoreActivity) {
			Intrinsics.checkNotNullParameter(ignoreActivity, "<set-?>");
			this.ignoreActivity = ignoreActivity;
		}

		public final void setFilterResolver(Function0<? extends List<Class<? extends AdResolver>>> filterResolver) {
			Intrinsics.checkNotNullParameter(filterResolver, "<set-?>");
			this.filterResolver = filterResolver;
		}
		
    }
}
