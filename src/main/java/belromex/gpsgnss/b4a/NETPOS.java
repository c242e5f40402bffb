/*
 * Same GPSGNSS wrapper, bound to the network location provider instead of gps.
 */
package belromex.gpsgnss.b4a;

import anywheresoftware.b4a.BA;

@BA.ShortName("NETPOS")
public class NETPOS extends GPSGNSS 
{
	public void Initialize(String eventName) throws Exception
	{
		mInitialize(eventName, "network");
	}
	
	
}
