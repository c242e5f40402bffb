/*
 * Wraps Android's LocationManager for B4A, turning location, provider, satellite and NMEA
 * callbacks into B4A events named with a user-supplied prefix. Initialize (or a subclass through
 * mInitialize) fixes the prefix and provider and must run before Start, Stop and the query
 * methods, which throw otherwise. Start stores the BA through which the listeners later raise
 * events, registers the listeners, then requests updates. Satellite status and NMEA listeners are
 * used only for the gps provider, on either the pre- or post-Nougat APIs. Stop unregisters them,
 * and listener references are kept in fields so the matching remove calls can find them.
 */
package belromex.gpsgnss.b4a;

import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

import java.util.function.Consumer;

@BA.Author("Sam Example")
@BA.ShortName("GPSGNSS")
@BA.Version(1.0f)
public class GPSGNSS implements BA.CheckForReinitialize
{
	//Reference to this object    
	private GPSGNSS	mMe			= this;
	/**
	 * Set only by Start; the registered listeners raise their events through it, so it is assigned
	 * before any of them are added.
	 */
	private BA		mBa;
	private boolean	mIsStarted	= false;
	private boolean	mIsInitialized = false;
	private String	mEventName;
	/**
	 * Holds a GnssStatus.Callback on API 24+ or a GpsStatus.Listener below; typed Object so one
	 * field serves both, and removal casts it back using the same SDK check.
	 */
	private Object satteliteListener = null;
	/**
	 * Same scheme for NMEA: OnNmeaMessageListener on API 24+, GpsStatus.NmeaListener below, null
	 * while none is registered.
	 */
	private Object nmeaListener = null;
	private String	mProvider;
	private LocationManager manager;
	private LocationListener listener;
	
	public void Initialize(String eventName) throws Exception, IllegalArgumentException
	{
		mInitialize(eventName, "gps");
	}
	
	protected void mInitialize(String eventName, String provider) throws Exception, IllegalArgumentException
	{
		// The literal text "null" is rejected as well as a real null reference.
		if(eventName == null || eventName.equals("null"))
			throw new IllegalArgumentException("EventName must not be null!");

		if(eventName.isEmpty())
			throw new IllegalArgumentException("EventName must not be an empty string!");
		
		// Re-initializing while running tears down the registered listeners first; unlike Stop, it
		// raises no Stopped event.
		if (mIsInitialized && mIsStarted)
		{
			removeLocationListener();
			if(mProvider == "gps")
			{
				removeSatteliteListener();
				removeNmeaListener();
			}
			
			mIsStarted = false;
		}
		
		// Event sub names are prefix plus lowercased suffix, e.g. "MyGps" becomes "mygps_", so
		// Start looks for a sub named "mygps_started".
		mEventName = eventName.toLowerCase(BA.cul) + "_";
		manager = (LocationManager)BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
		mProvider = provider;
		mIsInitialized = true;
		mIsStarted = false;
	}

	public boolean IsInitialized()
	{
		return mIsInitialized;
	}

	/**
	 * Throws instead of returning false when Initialize was never called.
	 */
	public boolean getIsStarted() throws Exception
	{
		if (mIsInitialized)
			return mIsStarted;
		else
			throw new Exception("The class is not initialized");
	}

	public void Start(BA ba, long pMinTime, float pMinDistance) throws Exception
	{
		if(!mIsInitialized)
			throw new Exception("The class is not initialized");
		
		mBa = ba;
		
		// Restarting goes through Stop, so a running instance raises Stopped before the new
		// Started.
		if(mIsStarted)
			Stop();
		
		// A fresh listener is created on each Start because Stop discards the previous one.
		listener = createMainLocationListener();
		
		if(mProvider == "gps")
		{
			// API 24 (N) introduced GnssStatus and OnNmeaMessageListener; older devices get the
			// GpsStatus equivalents.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				addGnssStatusCallback();
				addNmeaListenerSDK24_Up();
			}
			else
			{
				addGPSStatusListener();
				addNmeaListenerSDK1_23();
			}
		}
		// pMinTime is in milliseconds and pMinDistance in meters, as LocationManager defines them.
		manager.requestLocationUpdates(mProvider, pMinTime, pMinDistance, listener);
		
		mIsStarted = true;

		if (mBa.subExists(mEventName + "Started".toLowerCase()))
			mBa.raiseEvent(mMe, mEventName + "Started".toLowerCase());
			
		// UserEnabled is raised once here with the current setting, then again by
		// onProviderEnabled/onProviderDisabled when it changes.
		if(mBa.subExists(mEventName + "UserEnabled".toLowerCase()))
			mBa.raiseEvent(mMe, mEventName + "UserEnabled".toLowerCase(), getIsLocationEnabledInSettings());
	}
	
	public void Stop() throws Exception
	{
		if(!mIsInitialized)
			throw new Exception("The class is not initialized");

		// The remove helpers skip null fields, so a second Stop finds nothing left to unregister.
		mIsStarted = false;
		removeLocationListener();
		if(mProvider == "gps")
		{
			removeSatteliteListener();
			removeNmeaListener();
		}
		
		// Before any Start there is no BA to raise Stopped through.
		if (mBa != null && mBa.subExists(mEventName + "Stopped".toLowerCase()))
			mBa.raiseEvent(mMe, mEventName + "Stopped".toLowerCase());
	}
	
	
	public boolean getIsLocationEnabledInSettings() throws Exception
	{
		if(!mIsInitialized)
			throw new Exception("The class is not initialized");

		// API 28 (P) added isLocationEnabled; older versions read the secure LOCATION_MODE
		// setting, where any mode other than OFF counts as enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			return manager.isLocationEnabled();
		}
		else
		{
			int locationMode = 0;
			try 
			{
				locationMode = Settings.Secure.getInt(BA.applicationContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} 
			catch (Settings.SettingNotFoundException e) 
			{
				// Without a LOCATION_MODE setting, the answer falls back to whether the GPS
				// provider alone is enabled.
				return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}

			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}
	}
	
	/**
	 * Returns an intent for the system location settings screen; it reads no instance state, so it
	 * needs no initialization.
	 */
	public IntentWrapper getLocationSettingsIntent()
	{
		IntentWrapper in = new IntentWrapper();
		in.setObject(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		
		return in;
	}
	
	public belromex.alocation.b4a.ALocationWrapper getLastKnownLocation() throws Exception
	{
		if(!mIsInitialized)
			throw new Exception("The class is not initialized");

		// getLastKnownLocation may return null when the provider has no cached fix; the wrapper
		// receives that value as is.
		return new belromex.alocation.b4a.ALocationWrapper(manager.getLastKnownLocation(mProvider));
	}
	
	/**
	 * Requests a single fix, reported as CurrentLocationResult through the given BA, independent
	 * of Start and the continuous listener. On API 30+ getCurrentLocation delivers it on the main
	 * executor; older versions use requestSingleUpdate with a one-off listener.
	 */
	public void GetCurrentLocation(final BA ba)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			CancellationSignal cancellationSignal = new CancellationSignal();
			cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() 
			{
				@Override
				public void onCancel() 
				{
					// new Object[1] is passed as the varargs array itself, so the event receives
					// one null argument for a cancelled request.
					if(ba.subExists(mEventName + "CurrentLocationResult".toLowerCase()))
						ba.raiseEvent(mMe, mEventName + "CurrentLocationResult".toLowerCase(), new Object[1]);
				}
			});
			
			Consumer<Location> locationConsumer = new Consumer<Location>()
			{
				@Override
				public void accept(Location t) 
				{
					if(ba.subExists(mEventName + "CurrentLocationResult".toLowerCase()))
						ba.raiseEvent(mMe, mEventName + "CurrentLocationResult".toLowerCase(), new belromex.alocation.b4a.ALocationWrapper(t));
				}
			};
			
			manager.getCurrentLocation(mProvider, cancellationSignal, BA.applicationContext.getMainExecutor(), locationConsumer);
		}
		else
		{
			// A null Looper makes the update arrive on the calling thread's looper.
			manager.requestSingleUpdate(mProvider, getCurrentLocationListener(ba), null);
		}
		
	}
	
	//######################## Private Methods ########################
	
	private void removeLocationListener()
	{
		// Clearing the field after removal keeps a later Stop or re-initialization from removing
		// the same listener again.
		if(listener != null)
		{
			manager.removeUpdates(listener);
			listener = null;
		}
	}
	

	@SuppressWarnings("deprecation")
	private void removeSatteliteListener()
	{
		if(satteliteListener != null)
		{
			// Must branch on the same SDK check as registration so the cast matches the stored
			// object's type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				manager.unregisterGnssStatusCallback((android.location.GnssStatus.Callback) satteliteListener);
			else
				manager.removeGpsStatusListener((android.location.GpsStatus.Listener) satteliteListener);
			
			satteliteListener = null;
		}
	}

	private void removeNmeaListener()
	{
		if(nmeaListener != null)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				manager.removeNmeaListener((android.location.OnNmeaMessageListener) nmeaListener);
			else
				manager.removeNmeaListener((android.location.GpsStatus.NmeaListener) nmeaListener);
			
			nmeaListener = null;
		}
	}

	
	/**
	 * Pre-Nougat NMEA path: each sentence is forwarded as NMEA(timestamp, sentence).
	 */
	private void addNmeaListenerSDK1_23()
	{
		android.location.GpsStatus.NmeaListener listener = new GpsStatus.NmeaListener()       
		{
			@Override
			public void onNmeaReceived(long timestamp, String nmea) 
			{
				if(mBa.subExists(mEventName + "NMEA".toLowerCase()))
					mBa.raiseEvent(mMe, mEventName + "NMEA".toLowerCase(), timestamp, nmea);
			} 
		};
		manager.addNmeaListener(listener);
		nmeaListener = listener;
	}
	
	private void addNmeaListenerSDK24_Up()
	{
		OnNmeaMessageListener listener = new OnNmeaMessageListener()
		{
			@Override
			public void onNmeaMessage(String message, long timestamp) 
			{
				// This callback receives (message, timestamp), but the event keeps the same
				// (timestamp, sentence) order as the older path.
				if(mBa.subExists(mEventName + "NMEA".toLowerCase()))
					mBa.raiseEvent(mMe, mEventName + "NMEA".toLowerCase(), timestamp, message);
			}
		};
		
		// From API 30 (R) the executor overload is used so callbacks are posted to the main
		// executor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			manager.addNmeaListener(listener);
		else
			manager.addNmeaListener(BA.applicationContext.getMainExecutor(), listener);
		
		nmeaListener = listener;
	}
	
	private void addGnssStatusCallback()
	{
		android.location.GnssStatus.Callback callback = new android.location.GnssStatus.Callback() 
		{
			@Override
			public void onSatelliteStatusChanged(android.location.GnssStatus status)
			{
				// The satellite list is built only when a GpsStatus sub exists, with one entry per
				// index from 0 to getSatelliteCount()-1.
				if(mBa.subExists(mEventName + "GpsStatus".toLowerCase()))
				{
					anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
					list.Initialize();
					for(int i = 0; i < status.getSatelliteCount(); i ++)
					{
						// getCn0DbHz fills the same constructor slot that the older path fills
						// with getSnr.
						belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract gpssa = new belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract(
								status.getAzimuthDegrees(i),
								status.getElevationDegrees(i),
								status.getSvid(i),
								status.getCn0DbHz(i),
								status.hasAlmanacData(i),
								status.hasEphemerisData(i),
								status.usedInFix(i));
							
						((java.util.List<belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract>)list.getObject()).add(gpssa);
					}
					mBa.raiseEvent(mMe, mEventName + "GpsStatus".toLowerCase(), list);
				}
				
				super.onSatelliteStatusChanged(status);
			}
		};
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			manager.registerGnssStatusCallback(callback);
		else
			manager.registerGnssStatusCallback(BA.applicationContext.getMainExecutor(), callback);
		
		satteliteListener = callback;
	}
	
	private void addGPSStatusListener()
	{
		android.location.GpsStatus.Listener listener = new GpsStatus.Listener() 
		{
			android.location.GpsStatus mStatus;
			@Override
			public void onGpsStatusChanged(int event) 
			{
				// Passing the previous GpsStatus lets the manager refill it instead of allocating
				// a new one per callback; the first call passes null.
				mStatus = manager.getGpsStatus(mStatus);
				
				if(mBa.subExists(mEventName + "GpsStatus".toLowerCase()))
				{
					anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
					list.Initialize();
					
					for(android.location.GpsSatellite sat: mStatus.getSatellites())
					{
						belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract gpssa = new belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract(
								sat.getAzimuth(),
								sat.getElevation(),
								sat.getPrn(),
								sat.getSnr(),
								sat.hasAlmanac(),
								sat.hasEphemeris(),
								sat.usedInFix());
								
						((java.util.List<belromex.gpsgnss.b4a.android.location.GPSSatelliteAbstract>)list.getObject()).add(gpssa);
					}
					mBa.raiseEvent(mMe, mEventName + "GpsStatus".toLowerCase(), list);
				}
			}
		};
		
		manager.addGpsStatusListener(listener);
		satteliteListener = listener;
	}
	
	private LocationListener createMainLocationListener()
	{
		return new LocationListener() 
		{
			@Override
			public void onLocationChanged(Location location)
			{
				if(mBa.subExists(mEventName + "LocationChanged".toLowerCase()))
					mBa.raiseEvent(mMe, mEventName + "LocationChanged".toLowerCase(), new belromex.alocation.b4a.ALocationWrapper(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{
				// The deprecated status callback is ignored.
				return;
			}

			@Override
			public void onProviderEnabled(String provider)
			{
				if(mBa.subExists(mEventName + "UserEnabled".toLowerCase()))
					mBa.raiseEvent(mMe, mEventName + "UserEnabled".toLowerCase(), true);
				
				// The interface's default bodies exist only from API 30 (R), hence the guard
				// before calling them.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					LocationListener.super.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider)
			{
				if(mBa.subExists(mEventName + "UserEnabled".toLowerCase()))
					mBa.raiseEvent(mMe, mEventName + "UserEnabled".toLowerCase(), false);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					LocationListener.super.onProviderDisabled(provider);
			}
			
			@Override
			public void onLocationChanged(java.util.List<Location> locations) 
			{
				if(mBa.subExists(mEventName + "LocationChanged2".toLowerCase()))
				{
					// Batched delivery is converted into an array of wrappers, one per location.
					belromex.alocation.b4a.ALocationWrapper[] loca = new belromex.alocation.b4a.ALocationWrapper[locations.size()];
					for(int i = 0; i < locations.size(); i ++)
						loca[i] = new belromex.alocation.b4a.ALocationWrapper(locations.get(i));
					
					// Casting to Object makes raiseEvent take the array as one argument rather
					// than spreading it as varargs.
					mBa.raiseEvent(mMe, mEventName + "LocationChanged2".toLowerCase(), (Object)loca);
				}
				
				// The default implementation passes each location to onLocationChanged(Location),
				// so LocationChanged also fires once per entry.
				LocationListener.super.onLocationChanged(locations);
			}
		};
	}
	
	/**
	 * One-shot listener for the pre-API-30 GetCurrentLocation path: a disabled provider reports a
	 * null result, while enabling one raises nothing.
	 */
	private LocationListener getCurrentLocationListener(final BA ba)
	{
		return new LocationListener() 
		{
			@Override
			public void onLocationChanged(Location location)
			{
				if(ba.subExists(mEventName + "CurrentLocationResult".toLowerCase()))
					ba.raiseEvent(mMe, mEventName + "CurrentLocationResult".toLowerCase(), new belromex.alocation.b4a.ALocationWrapper(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{
				return;
			}

			@Override
			public void onProviderEnabled(String provider)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					LocationListener.super.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider)
			{
				if(ba.subExists(mEventName + "CurrentLocationResult".toLowerCase()))
					ba.raiseEvent(mMe, mEventName + "CurrentLocationResult".toLowerCase(), new Object[1]);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					LocationListener.super.onProviderDisabled(provider);
			}
		};
	}
}
