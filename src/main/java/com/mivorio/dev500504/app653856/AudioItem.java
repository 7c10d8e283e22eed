package com.mivorio.dev500504.app653856;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class for individual audio items.
 */
public final class AudioItem
	implements Parcelable
{
	/**
	 * The creator for audio items.
	 */
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public AudioItem createFromParcel(Parcel in)
		{
			// Nothing is read, matching writeToParcel, which writes nothing. Any field added must
			// be written and read in the same order.
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	/**
	 * Constructs a new, empty instance.
	 */
	private AudioItem()
	{
	}

	/**
	 * 0 means no file descriptors are in the parcel.
	 */
	@Override
	public int describeContents()
	{
		// Nothing special to summarize here.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}
}
