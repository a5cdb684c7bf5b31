/*
 * Reads the serving and neighbouring cell data from TelephonyManager and turns it into JSON
 * records. j() is the central refresh: it resets and refills the GSM cell fields and the operator
 * codes, and for CDMA phones it also fills the base-station ids and coordinates. Each public
 * getter calls j() first unless flag o is set. h() and b() read CDMA data directly and set o,
 * after which the getters return cached values. Every successful CDMA read appends a record to q,
 * and the table z supplies the service name, the JSON keys and the reflective method names.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {
	private static final String[] z;

	// Decodes the string table.
	static {
		// Fourteen slots, filled in order by the step counter below; the final step publishes the
		// array to z.
		String[] table = new String[14];
		int slot = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					int current = pos;
					char[] buffer = chars;
					while (true) {
						char original = buffer[pos];
						int key;
						// Each character is XORed with one of five keys, chosen by its index
						// modulo 5.
						switch (current % 5) {
							case 0:
								key = 7;
								break;
							case 1:
								key = 48;
								break;
							case 2:
								key = 69;
								break;
							case 3:
								key = 6;
								break;
							default:
								key = 2;
								break;
						}
						buffer[pos] = (char) (key ^ original);
						pos = current + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						current = pos;
						pos = length;
					}
					phase = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					// step starts at -1, so the default branch fills slot 0 first. Steps 0 to 11
					// fill slots 1 to 12, and step 12 fills slot 13 and assigns z.
					switch (step) {
						case 0:
							table[slot] = value;
							slot = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							table[slot] = value;
							slot = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							table[slot] = value;
							slot = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							table[slot] = value;
							slot = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							table[slot] = value;
							slot = 6;
							encoded = "";
							step = 5;
							continue decode;
						case 5:
							table[slot] = value;
							slot = 7;
							encoded = "";
							step = 6;
							continue decode;
						case 6:
							table[slot] = value;
							slot = 8;
							encoded = "";
							step = 7;
							continue decode;
						case 7:
							table[slot] = value;
							slot = 9;
							encoded = "";
							step = 8;
							continue decode;
						case 8:
							table[slot] = value;
							slot = 10;
							encoded = "";
							step = 9;
							continue decode;
						case 9:
							table[slot] = value;
							slot = 11;
							encoded = "";
							step = 10;
							continue decode;
						case 10:
							table[slot] = value;
							slot = 12;
							encoded = "";
							step = 11;
							continue decode;
						case 11:
							table[slot] = value;
							slot = 13;
							encoded = "";
							step = 12;
							continue decode;
						case 12:
							table[slot] = value;
							z = table;
							break decode;
						default:
							table[slot] = value;
							slot = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}

	/**
	 * Grows by one record on each successful CDMA read in h(), b() or j().
	 */
	private ArrayList<a> q;

	/**
	 * True when the last j() saw a GSM phone with a GsmCellLocation.
	 */
	private boolean e;
	
	/**
	 * True only after j() finished reading CDMA data, either directly or through reflection.
	 */
	private boolean d;
	
	/**
	 * i holds the longitude and g the latitude. The direct CDMA reads divide the raw value by
	 * 14400, while the reflective path stores the raw integers.
	 */
	private double i;

	private double g;
	
	/**
	 * String form of the last record built by h() or j(); c() parses h()'s return value as JSON.
	 */
	private String p;

	/**
	 * GSM cell id; it stays 0 when none was read.
	 */
	private int c;

	/**
	 * GSM location area code, paired with c.
	 */
	private int f;

	/**
	 * j and k hold the first three and the last two digits of a five-character operator string,
	 * and are 0 otherwise.
	 */
	private int j;

	private int k;

	/**
	 * m, b and l hold the CDMA system, base-station and network ids.
	 */
	private int m;
	
	private int b;
	
	private int l;
	
	/**
	 * Once h() or b() sets this, the getters stop calling j() and return whatever the fields
	 * already hold.
	 */
	boolean o;
	
	private PhoneStateListener h;

	private TelephonyManager n;

	/**
	 * Package-visible; d() puts it beside the serving cell id as that cell's signal value.
	 */
	int a_4;
	
	/**
	 * n and h are set only when the check on z[1] passes. Every reading method dereferences n, so
	 * those methods assume the check passed.
	 */
	public b(Context context) {
		q = new ArrayList<a>();
		if (cn.jpush.android.util.a.c(context, z[1])) {
			h = new c(this);
			n = (TelephonyManager) context.getSystemService(z[0]);
			// Event mask 18 is LISTEN_CELL_LOCATION (16) plus LISTEN_SIGNAL_STRENGTH (2).
			n.listen(h, 18);
		}
	}

	/**
	 * Reads the current CDMA cell, stores its ids and coordinates, appends a record to q, and
	 * returns the record's string form. It returns null for a non-CDMA phone, a non-CDMA location,
	 * or any exception.
	 */
	private String h() {
		CellLocation location = n.getCellLocation();
		a info;
		try {
			String str = n.getNetworkOperator();
			int length = str.length();
			
			if (length == 5) {
				j = Integer.parseInt(str.substring(0, 3));
				k = Integer.parseInt(str.substring(3, length));
			}
			
			if (n.getPhoneType() != 2) {
				return null;
			}
			// o is set before the location type check, so even a read that then returns null stops
			// later getters from refreshing through j().
			o = true;
			
			if (!(location instanceof CdmaCellLocation)) {
				return null;
			}
			
			if (location == null) {
				return null;
			}
			
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
			
			// The raw coordinate is in quarter arc-seconds, and 14400 is 4 × 3600; for example,
			// 1728000 becomes 120.0 degrees.
			g = cdmaCellLocation.getBaseStationLatitude() / 14400.0D;
			i =  cdmaCellLocation.getBaseStationLongitude() / 14400.0D;
			m = cdmaCellLocation.getSystemId();
			b = cdmaCellLocation.getBaseStationId();
			l = cdmaCellLocation.getNetworkId();
			
			x.d();
			x.d();
			x.d();
			
			info = new a();
			info.a(b);
			info.d(l);
			info.c(m);
			// An operator string shorter than three characters throws here, and the catch turns
			// that into null.
			info.b(Integer.parseInt(str.substring(0, 3)));//mcc
			info.a(z[2]);
			q.add(info);
			
			x.c();
			p = info.toString();
			return p;
			
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Serving GSM cell id, refreshed through j() unless o is set.
	 */
	private int i() {
		if (!o) {
			j();
		}
		return c;
	}

	/**
	 * Zeroes the GSM flags, ids and operator codes, then refills them. A GSM phone with a usable
	 * cid sets c and f. A CDMA phone fills the ids and coordinates, from CdmaCellLocation directly
	 * or, for other location classes, through reflection. A null location returns right after the
	 * reset.
	 */
	private void j() {
		CellLocation tempCellLocation;
		e = false;
		d = false;
		c = 0;
		f = 0;
		j = 0;
		k = 0;

		tempCellLocation = n.getCellLocation();
		if (tempCellLocation == null) {
			return;
		}

		if (n.getPhoneType() == 1 && (tempCellLocation instanceof GsmCellLocation)) {
			e = true;
			GsmCellLocation gsmCellLocation = (GsmCellLocation) tempCellLocation;
			int cid = gsmCellLocation.getCid();
			// A cid of 0 or less, or of 65535, is skipped, so c and f stay 0.
			if (cid > 0 && cid != 65535) {
				c = cid;
				f = gsmCellLocation.getLac();
			}
		}

		try {
			String networkOperator = n.getNetworkOperator();
			int length = networkOperator.length();
			
			// A five-character string splits 3 + 2: "46003" gives j = 460 and k = 3. Any other
			// length leaves both at 0.
			if (length == 5) {
				j = Integer.parseInt(networkOperator.substring(0, 3));
				k = Integer.parseInt(networkOperator.substring(3, length));
			}
			
			if (n.getPhoneType() != 2) {
				return;
			}
			
			if (tempCellLocation instanceof CdmaCellLocation) {
				if (tempCellLocation == null) {
					return;
				}
				
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tempCellLocation;
				
				g = cdmaCellLocation.getBaseStationLatitude() / 14400.0D;
				i = cdmaCellLocation.getBaseStationLongitude() / 14400.0D;
				m = cdmaCellLocation.getSystemId();
				b = cdmaCellLocation.getBaseStationId();
				l = cdmaCellLocation.getNetworkId();
				
				x.d();
				x.d();
				x.d();
				
				a cdmaCellInfo = new a();
				cdmaCellInfo.a(b);
				cdmaCellInfo.d(l);
				cdmaCellInfo.c(m);
				// This path checks the operator string's length before parsing, so a short string
				// still yields a record.
				if (networkOperator != null && networkOperator.length() >= 3) {
					cdmaCellInfo.b(Integer.parseInt(networkOperator.substring(0, 3)));
				}
				cdmaCellInfo.a(z[2]);
				
				q.add(cdmaCellInfo);
				x.c();
				
				p = cdmaCellInfo.toString();
				d = true;
				return;
			}
				
			// Other CDMA cell location types are read through reflection
			Class clazz = tempCellLocation.getClass();
			Class[] noParams = new Class[0];
			Method stationIdGetter = clazz.getMethod(z[13], noParams);
			Method systemIdGetter = clazz.getMethod(z[11], noParams);
			Method networkIdGetter = clazz.getMethod(z[12], noParams);
			Object[] noArgs = new Object[0];
				
			b = ((Integer) stationIdGetter.invoke(tempCellLocation, noArgs)).intValue();
			m = ((Integer) systemIdGetter.invoke(tempCellLocation, noArgs)).intValue();
			l = ((Integer) networkIdGetter.invoke(tempCellLocation, noArgs)).intValue();
			
			Method latitudeGetter = clazz.getMethod(z[10], noParams);
			Method longitudeGetter = clazz.getMethod(z[9], noParams);
			// These values are stored as returned, without the division by 14400 used on the
			// direct path.
			g = ((Integer) latitudeGetter.invoke(tempCellLocation, noArgs)).intValue();
			i = ((Integer) longitudeGetter.invoke(tempCellLocation, noArgs)).intValue();
			d = true;
			return;
				
		} catch (Exception e) {
			x.j();
		}
	}

	/**
	 * Base-station id. Only the CDMA paths write b, so on a GSM phone it keeps its earlier value.
	 */
	public final int a() {
		if (!o) {
			j();
		}
		return b;
	}

	/**
	 * Same CDMA read as h(), but it returns the record's b() result instead of its string and
	 * leaves p unchanged.
	 */
	public final JSONArray b() {
		CellLocation location = n.getCellLocation();
		a info;
		try {
			String str = n.getNetworkOperator();
			int length = str.length();
			if (length == 5) {
				j = Integer.parseInt(str.substring(0, 3));
				k = Integer.parseInt(str.substring(3, length));
			}
			
			if (n.getPhoneType() != 2) {
				return null;
			}
			o = true;
			
			if (!(location instanceof CdmaCellLocation)) {
				return null;
			}
			
			if (location == null) {
				return null;
			}
			
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
			
			g = cdmaCellLocation.getBaseStationLatitude() / 14400.0D;
			i =  cdmaCellLocation.getBaseStationLongitude() / 14400.0D;
			m = cdmaCellLocation.getSystemId();
			b = cdmaCellLocation.getBaseStationId();
			l = cdmaCellLocation.getNetworkId();
			
			x.d();
			x.d();
			x.d();
			
			info = new a();
			info.a(b);
			info.d(l);
			info.c(m);
			info.b(Integer.parseInt(str.substring(0, 3)));//mcc
			info.a(z[2]);
			q.add(info);
			
			return info.b();
			
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Builds JSON cell objects from d()'s (cid, signal) pairs, at most three of them (indexes 0, 2
	 * and 4). If d() gives fewer than two values, the serving cid with signal -60 is used instead.
	 * When CDMA data is available, a single parsed CDMA object replaces the whole array.
	 */
	public final JSONArray c() {
		int[] cells;
		JSONArray array;
		JSONObject object;
		cells = d();
		array = new JSONArray();
		if (!o) {
			j();
		}
		double lac = f;
		if (!o) {
			j();
		}
		int mcc = j;
		if (!o) {
			j();
		}
		int mnc = k;
		if (cells == null || cells.length < 2) {
			cells = new int[] { c, -60 };
		}
		
		for (int index = 0; index < cells.length; index += 2) {
			if (index > 4) {
				break;
			}
			int strength = cells[index + 1];
			// Values 0 to 31 map to 2·s − 113, so 10 becomes -93. Negatives and values above 31
			// become 0, so the fallback -60 ends up as 0.
			if (strength >= 0)
				strength = (strength <= 31) ? (2 * strength - 113) : 0;
			else
				strength = 0;
			try {
				object = new JSONObject();
				object.put(z[3], cells[index]);
				object.put(z[5], lac);
				object.put(z[7], mcc);
				object.put(z[6], mnc);
				object.put(z[8], strength);
				object.put(z[4], 0);
				array.put(object);
			} catch (Exception e) {
				e.getMessage();
				x.f();
			}
		}
		
		// h() sets o as a side effect, so later getters stop refreshing through j().
		String cdma = e() ? h() : null;
		if (cdma != null) {
			try {
				object = new JSONObject(cdma);
				array = new JSONArray().put(object);
			} catch (JSONException ignored) {
			}
		}
		
		return array;
	}

	/**
	 * Returns [servingCid, a_4, cid1, rssi1, ...], listing only neighbours with usable ids. It
	 * returns an empty array when the serving cid is 0, and a one-element [cid] when no neighbours
	 * are reported.
	 */
	public final int[] d() {
		if (i() == 0) {
			return new int[0];
		}
		
		List<NeighboringCellInfo> neighboringCellInfos = n.getNeighboringCellInfo();
		if (neighboringCellInfos != null && neighboringCellInfos.size() != 0) {
			// Sized for every neighbour, then trimmed to count. For example, three neighbours with
			// one unusable id give 8 slots, trimmed to 6.
			int[] cells = new int[2 + 2 * neighboringCellInfos.size()];
			cells[0] = i();
			cells[1] = a_4;
			int count = 2;
			Iterator iterator = neighboringCellInfos.iterator();
			while (iterator.hasNext()) {
				NeighboringCellInfo neighboringCellInfo = (NeighboringCellInfo) iterator.next();
				int cid = neighboringCellInfo.getCid();
				if (cid > 0 && cid != 65535) {
					int next = count + 1;
					cells[count] = cid;
					cells[next] = neighboringCellInfo.getRssi();
					count = next + 1;
				}
			}
			
			int[] result = new int[count];
			System.arraycopy(cells, 0, result, 0, count);
			return result;
		}
		return new int[] { i() };
	}

	/**
	 * CDMA-data flag, refreshed through j() unless o is set.
	 */
	public final boolean e() {
		if (!o) {
			j();
		}
		return d;
	}

	/**
	 * GSM flag, refreshed through j() unless o is set.
	 */
	public final boolean f() {
		if (!o) {
			j();
		}
		return e;
	}

	/**
	 * Refreshes the readings (j(), plus d() on GSM) and returns the same float literal whatever
	 * they contain.
	 */
	public final float g() {
		if (!e()) {
			if (f()) {
				d();
			}
		}
		return 1.0653532E09F;
	}
}
