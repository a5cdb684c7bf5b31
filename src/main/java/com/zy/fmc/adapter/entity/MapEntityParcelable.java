/*
 * Carries a single HashMap through an Android Parcel: writeToParcel writes the whole map with
 * writeMap, and CREATOR builds a new instance and replaces its map with the one read back.
 */
package com.zy.fmc.adapter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 直接利用HashMap来携带多种类型数据
 * <p/>
 * {@link android.os.Parcel#writeMap(java.util.Map)}
 */
public class MapEntityParcelable implements android.os.Parcelable {
	/**
	 * Values must be types Parcel can write, otherwise writeMap throws when the object is
	 * parceled.
	 */
	public HashMap<String, Object> hashMap = new HashMap<String, Object>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(hashMap);
	}

	public static final Parcelable.Creator<MapEntityParcelable> CREATOR = new Parcelable.Creator<MapEntityParcelable>() {
		@SuppressWarnings("unchecked") @Override public MapEntityParcelable createFromParcel(Parcel source) {
			MapEntityParcelable mapEntityParcelable = new MapEntityParcelable();
			ClassLoader loader = HashMap.class.getClassLoader();
			mapEntityParcelable.hashMap = source.readHashMap(loader);
			return mapEntityParcelable;
		}

		@Override public MapEntityParcelable[] newArray(int size) {
			return null;
		}
	};
}
