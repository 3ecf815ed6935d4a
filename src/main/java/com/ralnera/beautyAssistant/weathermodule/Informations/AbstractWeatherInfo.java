/*
 * Base for the weather value classes here: each holds an address and a lastUpdate stamp, and that
 * stamp also works as a marker, where zero or below means placeholder data and two negative
 * constants in FakeData set apart a no-data failure from a no-connection one.
 */
package com.ralnera.beautyAssistant.weathermodule.Informations;

public abstract class AbstractWeatherInfo {
	protected AddressInfo address;
	private long lastUpdate;

	/**
	 * @return the lastUpdate
	 */
	public long getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * @param lastUpdate
	 *            the lastUpdate to set
	 */
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	@Override
	public boolean equals(Object o) {
		// Only the lastUpdate stamp is compared, so the address plays no part.
		return (o instanceof AbstractWeatherInfo) && (lastUpdate == ((AbstractWeatherInfo)o).lastUpdate);
	}

	public AddressInfo getAddress() {
		return address;
	}
	
	public String getCity() {
		// Throws NullPointerException if no address was set.
		return address.getCity();
	}

	public boolean isFake() {
		// True for FakeData's plain stamp 0 and for both error stamps -1 and -2.
		return (lastUpdate <= 0);
	}
	
	public boolean isFakeBecauseNoData() {
		return lastUpdate == FakeData.LAST_UPDATE_FOR_NO_DATA_ERROR;
	}

	public boolean isFakeBecauseNoConnection() {
		return lastUpdate == FakeData.LAST_UPDATE_FOR_NO_CONNECTION_ERROR;
	}
	
	/**
	 * Returns this so the marker can be set inline on a freshly built object.
	 */
	public AbstractWeatherInfo setNoData() {
		lastUpdate = FakeData.LAST_UPDATE_FOR_NO_DATA_ERROR;
		return this;
	}
	
	public AbstractWeatherInfo setNoConnection() {
		lastUpdate = FakeData.LAST_UPDATE_FOR_NO_CONNECTION_ERROR;
		return this;
	}
}
