/*
 * Holds one satellite's azimuth, elevation, PRN, signal-to-noise value and three status flags, set
 * once through the seven-argument constructor and read back through getters, since the class has
 * no setters; the no-argument constructor leaves every number at zero and every flag false.
 */
package belromex.gpsgnss.b4a.android.location;

import anywheresoftware.b4a.BA;

/**
 * The ShortName annotation exposes this class to B4A code under the name GPSSatellite.
 */
@BA.ShortName("GPSSatellite")
public class GPSSatelliteAbstract {
    private float mAzimuth;
    private float mElevation;
    private int mPrn;
    private float mSnr;
    private boolean mHasAlmanac;
    private boolean mHasEphemeris;
    private boolean mUsedInFix;
    
    public GPSSatelliteAbstract () {}
    
    public GPSSatelliteAbstract (float aAzimuth, float aElevation, int aPrn, float aSnr, boolean aHasAlmanac, boolean aHasEphemeris, boolean aUsedInFix) {
    	mAzimuth = aAzimuth;
    	mElevation = aElevation;
    	mPrn = aPrn;
    	mSnr = aSnr;
    	mHasAlmanac = aHasAlmanac;
    	mHasEphemeris = aHasEphemeris;
    	mUsedInFix = aUsedInFix;
    }
    
    public float getAzimuth() {
    	return mAzimuth;
    }
    
    public float getElevation() {
    	return mElevation;
    }
    
    public int getPrn() {
    	return mPrn;
    }
    
    public float getSnr() {
    	return mSnr;
    }
    
    public boolean getHasAlmanac() {
    	return mHasAlmanac;
    }

    public boolean getHasEphemeris() {
    	return mHasEphemeris;
    }
    
    public boolean getUsedInFix() {
    	return mUsedInFix;
    }
}
