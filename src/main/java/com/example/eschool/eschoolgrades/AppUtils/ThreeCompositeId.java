/*
 * Identifies an entity by two ids and a session id, read from JSON with unknown properties
 * ignored, and renders them as a single key string.
 */
package com.example.eschool.eschoolgrades.AppUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreeCompositeId {
    public int id1;
    public int id2;
    public int sessionId;

    @JsonIgnore
    public String getUniqueThreeCompositeIdAsString() {
        // Example: 3, 7 and 2 give "3@7@2".
        return id1 + "@" + id2 + "@" + sessionId;
    }

    @JsonIgnore
    public ThreeCompositeId(int id1, int id2, int sessionId) {
        this.id1 = id1;
        this.id2 = id2;
        this.sessionId = sessionId;
    }

    public ThreeCompositeId() {
    }
}
