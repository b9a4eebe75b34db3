/*
 * Holds one text in Arabic, English and French and looks it up by a locale code. The JSON-string
 * constructor fills any blank language from the first non-empty one, in the order ar, en, fr.
 * localizedItems mirrors the three fields and is rebuilt from them on each getLocalizedItems call.
 * toString writes the fields back out as JSON.
 */
package com.example.eschool.eschoolgrades.AppUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Unknown keys in parsed JSON are skipped, so extra languages do not make the string constructor
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalizedField implements Serializable {
    private String ar;
    private String en;
    private String fr;

    /**
     * Kept in step with ar, en and fr by the constructors and by getLocalizedItems; a setter call
     * alone does not update it.
     */
    private HashMap<String, String> localizedItems = new HashMap<>();

    public LocalizedField(){}

    public LocalizedField(String jsonString){
        ObjectMapper mapper = new ObjectMapper();

        try {
            LocalizedField localizedField = mapper.readValue(jsonString, LocalizedField.class);

            if(localizedField.getAr() != null && localizedField.getAr().isEmpty()==false)
                this.ar = localizedField.getAr();
            else{
                // For example, {"ar":"","en":"Math"} gives ar, en and fr all equal to Math. If all
                // three are blank or absent, each field becomes the empty string.
                this.ar = getNonEmptyItem(localizedField);
            }



            if(localizedField.getEn() != null && localizedField.getEn().isEmpty()==false)
                this.en = localizedField.getEn();
            else{
                this.en = getNonEmptyItem(localizedField);
            }

            if(localizedField.getFr() != null && localizedField.getFr().isEmpty()==false)
                this.fr = localizedField.getFr();
            else{
                this.fr = getNonEmptyItem(localizedField);
            }

            localizedItems.put("ar",this.ar);
            localizedItems.put("en",this.en);
            localizedItems.put("fr",this.fr);

        } catch (IOException e) {
            // After a parse failure the fields stay null, and the map stays empty until
            // getLocalizedItems refills it with nulls.
            e.printStackTrace();
        }

    }

    public LocalizedField(String ar, String en, String fr){
        this.ar = ar;
        this.en = en;
        this.fr = fr;

        localizedItems.put("ar",this.ar);
        localizedItems.put("en",this.en);
        localizedItems.put("fr",this.fr);

    }

    /**
     * Resyncs the map first so values set through setters are seen. Any code other than ar, en or
     * fr returns null, and a null code throws NullPointerException.
     */
    public String getLocalizedFiledByLocal(String local){

        this.localizedItems = getLocalizedItems();

        return local.equals("ar") ? localizedItems.get("ar") :
                local.equals("en") ? localizedItems.get("en") :
                        local.equals("fr") ? localizedItems.get("fr") : null;

    }

    private String getNonEmptyItem(LocalizedField localizedField){

        return localizedField.getAr() != null && localizedField.getAr().isEmpty()==false ? localizedField.getAr() :
                localizedField.getEn() != null && localizedField.getEn().isEmpty()==false ? localizedField.getEn() :
                        localizedField.getFr() != null && localizedField.getFr().isEmpty()==false ? localizedField.getFr() : "";

    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    @JsonIgnore
    public HashMap<String, String> getLocalizedItems() {
        localizedItems.put("ar",this.ar);
        localizedItems.put("en",this.en);
        localizedItems.put("fr",this.fr);

        return localizedItems;
    }

    public void setLocalizedItems(HashMap<String, String> localizedItems) {
        this.localizedItems = localizedItems;
    }

    @Override
    public String toString() {

        ObjectMapper mapper = new ObjectMapper();
        StringWriter jsonwriter = new StringWriter();
        String jsonValue = "";

        try {

            mapper.writeValue(jsonwriter, this);

            jsonValue = jsonwriter.toString();
            jsonwriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns an empty string if writing fails.
        return jsonValue;
    }
}
