/*
 * Bundles a location with lists of cell and Wi-Fi readings into one JCE struct, and all three tags
 * are required when read. readFrom builds shared static templates on first use, and these tell the
 * reader what type to produce for each tag. writeTo emits the three fields in the same tag order 0
 * to 2.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LbsData extends JceStruct {

	static LbsLocation cache_location;

	public LbsLocation location = null;

	static volatile ArrayList<LbsCell> cache_cells;

	public ArrayList<LbsCell> cells = null;

	static volatile ArrayList<LbsWifiMac> cache_wifis;

	public ArrayList<LbsWifiMac> wifis = null;

	public LbsData() {
	}

	public LbsData(LbsLocation location, ArrayList<LbsCell> cells, ArrayList<LbsWifiMac> wifis) {
		this.location = location;
		this.cells = cells;
		this.wifis = wifis;
	}

	public void readFrom(JceInputStream _ois) {
		if (null == cache_location) {
			cache_location = new LbsLocation();
		}
		this.location = (LbsLocation) _ois.read(cache_location, 0, true);

		// The list holds one element so the reader can learn the element type, LbsCell, from its
		// first entry. The template is built once and then reused by every later read.
		if (null == cache_cells) {
			ArrayList<LbsCell> cellList = new ArrayList<LbsCell>();
			LbsCell cell = new LbsCell();

			cellList.add(cell);
			cache_cells = cellList;
		}

		this.cells = (ArrayList<LbsCell>) _ois.read(cache_cells, 1, true);

		// Built the same way as the cell template, with a single LbsWifiMac entry marking the
		// element type for tag 2.
		if (null == cache_wifis) {
			ArrayList<LbsWifiMac> wifiList = new ArrayList<LbsWifiMac>();
			LbsWifiMac mac = new LbsWifiMac();

			wifiList.add(mac);
			cache_wifis = wifiList;
		}

		this.wifis = (ArrayList<LbsWifiMac>) _ois.read(cache_wifis, 2, true);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.location, 0);
		_oos.write(this.cells, 1);
		_oos.write(this.wifis, 2);
	}
}
