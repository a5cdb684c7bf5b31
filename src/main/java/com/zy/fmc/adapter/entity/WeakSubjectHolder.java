/*
 * Carries a list of raw Map entries through an Android Parcel: writeToParcel writes the list as
 * one value, and createFromParcel reads it back into a new holder's _listmap.
 */
package com.zy.fmc.adapter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

public class WeakSubjectHolder implements Parcelable {
	public ArrayList<Map> _listmap = new ArrayList<Map>();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every map in the list must hold only values Parcel can write, or writeList throws.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(_listmap);
	}

	public static final Parcelable.Creator<WeakSubjectHolder> CREATOR = new Parcelable.Creator<WeakSubjectHolder>() {
		@SuppressWarnings("unchecked") @Override public WeakSubjectHolder createFromParcel(Parcel source) {
			WeakSubjectHolder weakSubjectHolder = new WeakSubjectHolder();
			// 此处就是需要Put和get的到的内容
			weakSubjectHolder._listmap = source.readArrayList(ArrayList.class.getClassLoader());
			return weakSubjectHolder;
		}

		@Override public WeakSubjectHolder[] newArray(int size) {
			return null;
		}
	};
}
