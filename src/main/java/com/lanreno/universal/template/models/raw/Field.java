/*
 * Wraps one raw field of an item: a name, a type string and a string value that value() turns into
 * a typed object chosen by the type. Relationship fields hold a JSON array of item ids, which
 * getRelated parses and resolves through Item.get.
 */
package com.lanreno.universal.template.models.raw;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Sorts by order, then by name when orders are equal or both are null. A null order sorts first.
 */
public class Field implements Comparable<Field> {
    public String itemID;
    public String name;
    public String type;
    public String value;

    public String _id;
    public Integer order;
    public Double updated;
    public String relationshipIDs;

    public List<String> included_apps;
    
    @Override
    public int compareTo(Field other) {
        // Equal orders, including both null, fall back to the name, compared case-sensitively.
        if(order == null ? other.order == null : order.equals(other.order)) {
            return name.compareTo(other.name);
        } else if (order == null || other.order == null) {
            return order == null ? -1 : 1;
        } else {
            // Returns the difference of the orders, e.g. order 3 against 5 gives -2, so the lower
            // order comes first.
            return order.intValue() - other.order.intValue();
        }
    }
    
    /**
     * Parses value as a JSON array of id strings and resolves each through Item.get. A parse
     * failure is printed and yields an empty list, and ids not found in the cache are skipped.
     */
    public List<Item> getRelated() {
        List<Item> related = new ArrayList<Item>();
        
        ObjectMapper mapper = new ObjectMapper();
        // Unknown properties are reported as handled so they don't fail the read.
        mapper.addHandler(new DeserializationProblemHandler(){
            @Override
            public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser jsonParser,
                    JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName)
            {
                return true;// treat unknown properties as handled
            }
        });

        
        Collection<String> relatedIds = null;
        
        try {
            relatedIds = mapper.readValue(value, new TypeReference<Collection<String>>(){});
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if(relatedIds != null) {
            for(String id : relatedIds) {
                Item item = Item.get(id, null);
                if(item != null) {
                    related.add(item);
                }
            }
        }
        
        return related;
    }
    
    /**
     * Returns null for a null or empty value. Otherwise the type string, matched case-sensitively,
     * picks the result: a List<Item> for "relationship", a Date for "datetime", a Double for
     * "Latitude" or "Longitude", and the raw string for anything else.
     */
    public Object value() {
        Object returnValue = null;
        // Try to parse the field into the appropriate data type (datetime, relationship, etc)
        
        if(value != null && !"".equals(value)) {

            if( type.equals("relationship") ) {
                returnValue = getRelated();
            } else if ( type.equals("datetime") ) {
                // The value is seconds since the epoch, scaled to milliseconds: "1400000000"
                // becomes 1400000000000. The local zone's offset at that instant is then
                // subtracted, so in a UTC+2 zone 7200000 ms come off.
                long dateTimeInMs = Long.parseLong(value) * 1000;
                // Shift by the local time zone offset
                dateTimeInMs = dateTimeInMs - Calendar.getInstance().getTimeZone().getOffset(dateTimeInMs);
                returnValue = new Date(dateTimeInMs);
            } else if(type.equals("Latitude") || type.equals("Longitude")) {
                returnValue = Double.parseDouble(value);
            } else {
                returnValue = value;
            }
        }
        
        return returnValue;
    }
 }
