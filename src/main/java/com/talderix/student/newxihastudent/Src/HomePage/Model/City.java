/*
 * ORMLite-mapped row of table tb_city, also used as the JSON model for city lists and as the
 * object stored for a selected city.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_city")
public class City {
    /**
     * ORMLite assigns this on create, so the local row id is separate from cityid, which carries
     * the server's city id.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "cityid")
    public int cityid;
    @DatabaseField(columnName = "address")
    public String address;
    @DatabaseField(columnName = "acronym")
    public String acronym;
    @DatabaseField(columnName = "spelling")
    public String spelling;
    @DatabaseField(columnName = "city")
    public String city;
    @DatabaseField(columnName = "lng")
    public double lng;
    @DatabaseField(columnName = "leter")
    public String leter;
    @DatabaseField(columnName = "lat")
    public double lat;
    /**
     * GetCitListMgr stamps this with the requested list type before insert, so cached rows can
     * later be queried per type.
     */
    @DatabaseField(columnName = "type")
    public String type;

    public boolean isSelected;// 以下为非表字段

    /**
     * Only id, cityid, name, coordinates and an empty address are set; spelling, acronym, leter
     * and type stay null.
     */
    public static City defaultCity()
    {
        City city = new City();
        city.id = 101;
        city.cityid = 340100;
        city.city = "合肥市";
        city.lat = 31.323333;
        city.lng = 117.231221;
        city.address = "";
        return city;
    }
}
