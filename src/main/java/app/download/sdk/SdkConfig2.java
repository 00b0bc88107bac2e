package app.download.sdk;

import android.app.Application;

import app.download.sdk.resolver.AdResolver;

import f.a0.c.a;
import f.a0.d.g_2;
import f.a0.d.l;

import java.util.List;

/**
 * Holds SDK settings. Fields are final, so a built config does not follow later builder changes.
 */
public final class SdkConfig2 {
    private final Application application;
    private final String appName;
    private final a<String> cityCode;
    
    private final a<String> latitude;
    private final a<String>  longitude;
    private final a<String>  userId;
    private final a<String>  smdid;
    private final a<Integer>  timeOut;
    private a<? extends List<Class<? extends AdResolver>>>  filterResolver;


    public final Application getApplication() {
        return this.application;
    }

    
    public final String getAppName() {
        return this.appName;
    }

    
    public final a<String> getCityCode() {
        return this.cityCode;
    }

    
    public final a<String> getUserId() {
        return   userId;
    }

    
    public final a<String> getSmdid() {
        return this.smdid;
    }

    
    public final a<Integer> getTimeOut() {
        return   timeOut;
    }

    
    public final a<List<Class<? extends AdResolver>>> getFilterResolver() {
        // The raw cast narrows the wildcard to List so callers get a concrete type. The cast is
        // unchecked.
        return   (a<List<Class<? extends AdResolver>>>) (a) filterResolver;
    }

    
    public SdkConfig2( Application application,  String appName, a<String> cityCode,  a<String> latitude, a<String> longitude,  a<String> userId, a<String> smdid,  a<Integer> timeOut, a<? extends List<Class<? extends AdResolver>>> filterResolver) {
        l.e(application, "application");
        l.e(appName, "appName");
        l.e(cityCode, "cityCode");
        l.e(latitude, "latitude");
        l.e(longitude, "longitude");
        l.e(userId, "userId");
        l.e(smdid, "smdid");
        l.e(timeOut, "timeOut");
        l.e(filterResolver, "filterResolver");
        this.application = application;
        this.appName = appName;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userId = userId;
        this.smdid = smdid;
        this.timeOut = timeOut;
        this.filterResolver = filterResolver;
    }

    /**
     * Reads every builder getter. So application, appName, cityCode, latitude, longitude and
     * userId must have been set first; smdid, timeOut and filterResolver have defaults.
     */
    private SdkConfig2( SdkConfigBuilder builder) {
        this(builder.getApplication(), builder.getAppName(), builder.getCityCode(), builder.getLatitude(), builder.getLongitude(), builder.getUserId(), builder.getSmdid(), builder.getTimeOut(), builder.getFilterResolver());
    }

    /**
     * marker is never read, and build passes null. It only gives the public entry a signature
     * distinct from the private constructor.
     */
    public SdkConfig2( SdkConfigBuilder builder, g_2 marker) {
        this(builder);
    }



    /**
     * The six required values are public fields and can be assigned directly. The other three are
     * private and start with defaults.
     */
    public static final class SdkConfigBuilder {


		public Application application;
		public String appName;
		public a<String> cityCode;
		public a<String> latitude;
		public a<String> longitude;
		
		public a<String> userId;
		/**
		 * These defaults return null from invoke, so an unset smdid, timeOut or filterResolver
		 * reads as null.
		 */
		private a<String> smdid = NullSmdidProvider.INSTANCE;
        private a<Integer> timeOut = NullTimeOutProvider.INSTANCE;
        private a<? extends List<Class<? extends AdResolver>>> filterResolver = NullFilterResolverProvider.INSTANCE;
        
        /**
         * The result shares the builder's provider objects but keeps its own references to them.
         */
        public final SdkConfig2 build() {
            return new SdkConfig2(this, null);
        }
		public final Application getApplication() {
			Application application = this.application;
			if (application == null) {
				l.t("application");
			}

			return application;
		}

		public final void setApplication( Application application) {
			l.e(application, "<set-?>");
			this.application = application;
		}

		public final String getAppName() {
			String appName = this.appName;
			if (appName == null) {
				l.t("appName");
			}

			return appName;
		}

		public final void setAppName( String appName) {
			l.e(appName, "<set-?>");
			this.appName = appName;
		}

		public final a<String> getCityCode() {
			a<String> cityCode = this.cityCode;
			if (cityCode == null) {
				l.t("cityCode");
			}

			return cityCode;
		}

		public final void setCityCode(a<String> cityCode) {
			l.e(cityCode, "<set-?>");
			this.cityCode = cityCode;
		}

		public final a<String> getLatitude() {
			a<String> latitude = this.latitude;
			if (latitude == null) {
				l.t("latitude");
			}

			return latitude;
		}

		public final void setLatitude(a<String> latitude) {
			l.e(latitude, "<set-?>");
			this.latitude = latitude;
		}

		public final a<String> getLongitude() {
			a<String> longitude = this.longitude;
			if (longitude == null) {
				l.t("longitude");
			}

			return longitude;
		}

		public final void setLongitude(a<String> longitude) {
			l.e(longitude, "<set-?>");
			this.longitude = longitude;
		}

		public final a<String> getUserId() {
			a<String> userId = this.userId;
			if (userId == null) {
				l.t("userId");
			}

			return userId;
		}

		public final void setUserId(a<String> userId) {
			l.e(userId, "<set-?>");
			this.userId = userId;
		}

		public final a<String> getSmdid() {
			return this.smdid;
		}

		public final void setSmdid(a<String> smdid) {
			l.e(smdid, "<set-?>");
			this.smdid = smdid;
		}

		public final a<Integer> getTimeOut() {
			return this.timeOut;
		}

		public final void setTimeOut(a<Integer> timeOut) {
			l.e(timeOut, "<set-?>");
			this.timeOut = timeOut;
		}

		public final a<List<Class<? extends AdResolver>>> getFilterResolver() {
			// Same unchecked raw cast as the config getter, dropping the wildcard bound.
			return (a<List<Class<? extends AdResolver>>>) (a) this.filterResolver;
		}

		public final void setFilterResolver(a<? extends List<Class<? extends AdResolver>>> filterResolver) {
			l.e(filterResolver, "<set-?>");
			this.filterResolver = filterResolver;
		}
		
    }
}
