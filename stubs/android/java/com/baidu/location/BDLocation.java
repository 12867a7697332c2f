// Stand-in for the Baidu location SDK's BDLocation: one location fix with its city and address.
package com.baidu.location;

public class BDLocation {
	private final Address address;

	BDLocation(Address address) {
		this.address = address;
	}

	public String getCity() {
		return address.city;
	}

	public Address getAddress() {
		return address;
	}
}
