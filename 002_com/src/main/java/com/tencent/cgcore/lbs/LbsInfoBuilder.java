/*
 * Collects cell, Wi-Fi and location data through setters and packs them into an LbsData. buildData
 * swaps a null or empty cell or Wi-Fi list for a new empty list, and a null location for a new
 * LbsLocation, so none of the three fields it sets is null. Non-empty lists are assigned by
 * reference, so later changes to them show in the built data.
 */
package com.tencent.cgcore.lbs;

import com.tencent.ngg.wupdata.jce.LbsCell;
import com.tencent.ngg.wupdata.jce.LbsData;
import com.tencent.ngg.wupdata.jce.LbsLocation;
import com.tencent.ngg.wupdata.jce.LbsWifiMac;

import java.util.ArrayList;

public class LbsInfoBuilder 
{  
	public ArrayList<LbsCell> cells;
	public ArrayList<LbsWifiMac> wifis;
	public LbsLocation       location;
	
	public 	void setCells(ArrayList<LbsCell> cells)
	{
		this.cells = cells;
	}
	
	public 	void setWifis(ArrayList<LbsWifiMac> wifis)
	{
		this.wifis = wifis;
	}
	
	public 	void setLocation(LbsLocation location)
	{
		this.location = location;
	}

	
	public LbsData buildData()
	{
		try {
			LbsData data = new LbsData();
			
			if(null!=cells&&cells.size()>0)
				data.cells = cells;
			else
				data.cells= new ArrayList<LbsCell>();
			
			if(null!=wifis&&wifis.size()>0)
				data.wifis = wifis;
			else
				data.wifis= new ArrayList<LbsWifiMac>();
			
			if(null!=location)
				data.location = location;
			else
				data.location = new LbsLocation();

			return data;
			
		} catch (Exception e) {
		}

		
		
		// Reached only if building throws, so callers of buildData must handle a null result.
		return null;
	}
	
	
}
