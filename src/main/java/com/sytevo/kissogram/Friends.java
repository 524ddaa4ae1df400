/*
 * Gson mapping for a response whose "data" array holds friend entries, each with an id and a name.
 */
package com.sytevo.kissogram;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Friends{
	
    @SerializedName("data")
    public List<Friend> friends;
    
    class Friend{
    	
    	public String id;
    	public String name;
    }
}
