/*
 * Fetches market chart data from a remote service and turns the JSON replies into chart entities
 * and beans. Each public method builds its request parameters, sends them through
 * HttpClientHelper, and parses the reply only when a "success" flag is true. Daily-style candles
 * come from arrays of strings, minute points from objects, and five-day series from a caret- and
 * tilde-delimited string handed to a private parser. The list methods return an empty list when
 * the reply is null or not successful, and null when any step throws; the two snapshot methods
 * return null on every failure path.
 */
package com.obtenix.zyj.util;

import android.content.Context;

import com.obtenix.zyj.bean.CommonResponse;
import com.obtenix.zyj.bean.CommonResponse4List;
import com.obtenix.zyj.bean.FiveDaysKline;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.bean.StockNewData;
import com.obtenix.zyj.chart.KLineEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KlineHepler {

    /**
     * Key under which the stock code is placed in every request map built in this class.
     */
    public static final String PARAM_CODE = "code";
    /**
     * Period values for callers filling the parameter map passed to getKlines; nothing in this
     * class reads them.
     */
    public static final String PARAM_KLINE_DAY = "DAY";
    public static final String PARAM_KLINE_WEEK = "WEEK";
    public static final String PARAM_KLINE_MONTH = "MONTH";
    public static final String PARAM_KLINE_MINUTE = "MINUTE";
    public static final String PARAM_KLINE_FIVEDAY = "FIVEDAY";

    /**
     * Sends a GET with the caller's map exactly as given, with no ApiConfig.initParam step. Each
     * data row is a positional array: index 0 is a yyyyMMdd date string and indices 1 to 7 are
     * numeric strings read in the setter order below.
     */
    public static List<KLineEntity> getKlines(Context ctx,String url, Map<String,String> param){
        List<KLineEntity> list = new ArrayList<KLineEntity>();
        try {
            String res = HttpClientHelper.getStringFromGet(ctx,url, param);
            if(res != null){
                JSONObject jsonObject = new JSONObject(res);
                // getBoolean throws when "success" is absent, and the outer catch then turns the
                // whole result into null.
                if(jsonObject.getBoolean("success")){
                    JSONArray jsonArr = jsonObject.getJSONArray("data");
                    for(int i = 0; i < jsonArr.length(); i++){
                        JSONArray row = jsonArr.getJSONArray(i);
                        KLineEntity entity = new KLineEntity();
                        String time = row.getString(0);
                        entity.setZuoJie(Double.parseDouble(row.getString(1)));
                        entity.setOpen(Double.parseDouble(row.getString(2)));
                        entity.setHigh(Double.parseDouble(row.getString(3)));
                        entity.setLow(Double.parseDouble(row.getString(4)));
                        entity.setZuoShou(Double.parseDouble(row.getString(5)));
                        // Volume is divided by 100, so a raw 250000 is stored as 2500.
                        entity.setVolume(Double.parseDouble(row.getString(6))/100);
                        entity.setTurnover(Double.parseDouble(row.getString(7)));

                        // A bad date only leaves the time fields unset and the row is still added,
                        // whereas a bad number aborts the whole list.
                        try {
                            entity.setTimelong(DateUtil.getDate(time, "yyyyMMdd").getTime());
                            entity.setDate(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(entity);
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            // Rows parsed before the error are discarded, so callers see null rather than a
            // partial list.
            list = null;
        }
        return list;
    }

    /**
     * Posts the code together with the common parameters from ApiConfig.initParam. Each item
     * supplies a price (stored as open), a volume and a color flag; missing keys default to 0 or
     * an empty string.
     */
    public static List<KLineEntity> getMinuteKlines(Context ctx,String code){
        List<KLineEntity> list = new ArrayList<KLineEntity>();
        try {
            Map<String,String> map = new LinkedHashMap<String,String>();
            map.put(PARAM_CODE, code);
            map = ApiConfig.initParam(ctx,map);
            String res = HttpClientHelper.getStringFromPost(ctx,"http://203.0.113.10:8082/stockminute.php", map);
            if(res != null){
                JSONObject jsonObject = new JSONObject(res);
                if(JSONObjectUtil.getBoolean(jsonObject,"success",false)){
                    JSONArray jsonArr = jsonObject.getJSONArray("data");
                    SimpleDateFormat formatterTime = new SimpleDateFormat("yyyyMMdd");
                    for(int i = 0; i < jsonArr.length(); i++){
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        KLineEntity entity = new KLineEntity();
                        entity.setOpen(JSONObjectUtil.getDouble(jsonObj,"price",0));
                        // Reads the key spelled "volumn"; as with the daily rows, the value is
                        // divided by 100.
                        entity.setVolume(JSONObjectUtil.getDouble(jsonObj, "volumn", 0)/100);
                        entity.setColor(JSONObjectUtil.getInt(jsonObj,"color",0));
                        // The reply carries only a time of day, so the device's current date is
                        // prefixed, turning "09:31" into "yyyy-MM-dd 09:31" for today.
                        String time = DateUtil.formatDate(new Date(),"yyyy-MM-dd") + " " + JSONObjectUtil.getString(jsonObj,"datetime","");
                        try {
                            // Both calls use "yyyy-MM-dd HH:mm", so timeF is the same moment
                            // re-rendered in that pattern; if either throws, the entity is still
                            // added without time fields.
                            String timeF = DateUtil.formatDate(time,"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm");
                            entity.setTimelong(DateUtil.getDate(time, "yyyy-MM-dd HH:mm").getTime());
                            entity.setDate(timeF);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(entity);
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Posts the code with the common parameters. Each item carries a reference price "prec", a
     * yyMMdd date shown as MM-dd, and a packed "data" string that is parsed against that price.
     */
    public static List<FiveDaysKline> getFiveDaysKlines(Context ctx, String code){
        List<FiveDaysKline> list = new ArrayList<FiveDaysKline>();
        try {
            Map<String,String> map = new LinkedHashMap<String,String>();
            map.put(PARAM_CODE, code);
            map = ApiConfig.initParam(ctx,map);
            String res = HttpClientHelper.getStringFromPost(ctx,"http://203.0.113.10:8082/stockfivedays.php", map);
            if(res != null){
                JSONObject jsonObject = new JSONObject(res);
                if(JSONObjectUtil.getBoolean(jsonObject,"success", false)){
                    JSONArray jsonArr = jsonObject.getJSONArray("data");
                    for(int i = 0; i < jsonArr.length(); i++){
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        FiveDaysKline fiveDaysKline = new FiveDaysKline();
                        fiveDaysKline.setPrice(JSONObjectUtil.getDouble(jsonObj, "prec", 0));
                        fiveDaysKline.setStrDate(DateUtil.formatDate(JSONObjectUtil.getString(jsonObj, "date", ""), "yyMMdd", "MM-dd"));
                        List<KLineEntity> entities = parseFiveDaysKline(JSONObjectUtil.getString(jsonObj, "data", ""),fiveDaysKline.getPrice());
                        fiveDaysKline.setEntityList(entities);
                        // Inserting at index 0 reverses the reply order, so the last item in data
                        // ends up first in the list.
                        list.add(0, fiveDaysKline);
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Splits the packed string on "^" into points and each point on "~" into an HHmm time, a
     * price, a cumulative volume and a cumulative turnover. The first point is tagged "reDraw".
     * Because volume and turnover arrive as running totals, every later point stores only the
     * difference from the previous raw total.
     */
    private static List<KLineEntity> parseFiveDaysKline(String json, double price){
        List<KLineEntity> entities = new ArrayList<KLineEntity>();
        try {
            String[] spl01 = json.split("\\^");
            double beforeVolume = 0;
            double beforeVolumePrice = 0;
            for(int i = 0; i < spl01.length; i++) {
                String str = spl01[i];
                KLineEntity entity = new KLineEntity();
                if(i == 0){
                    entity.setType("reDraw");
                }
                String[] spl02 = str.split("\\~");
                // As with the minute series, the time is stamped with the current date, not the
                // day the series belongs to.
                String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " " + spl02[0];
                try {
                    // For example "0931" becomes "yyyy-MM-dd 09:31", which getDate then parses
                    // with the colon pattern.
                    String timeF = DateUtil.formatDate(time,"yyyy-MM-dd HHmm","yyyy-MM-dd HH:mm");
                    entity.setTimelong(DateUtil.getDate(timeF, "yyyy-MM-dd HH:mm").getTime());
                    entity.setDate(timeF);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entity.setOpen(Double.parseDouble(spl02[1]));
                if(i == 0) {
                    entity.setVolume(Double.parseDouble(spl02[2])/100);
                    entity.setTurnover(Double.parseDouble(spl02[3]));
                }else{
                    // Raw volumes 1000 then 1500 give 10 for the first point and (1500 - 1000) /
                    // 100 = 5 for the second.
                    entity.setVolume((Double.parseDouble(spl02[2])-beforeVolume)/100);
                    entity.setTurnover(Double.parseDouble(spl02[3])-beforeVolumePrice);
                }
                // The totals are saved only after the point is built, so the next iteration
                // subtracts them. They are parsed again from the raw text, not read back from the
                // entity.
                beforeVolume = Double.parseDouble(spl02[2]);
                beforeVolumePrice = Double.parseDouble(spl02[3]);
                // Color 1 marks points priced above the reference price; all other points keep
                // whatever color KLineEntity starts with.
                if(entity.getOpen() > price){
                    entity.setColor(1);
                }
                entities.add(entity);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * Returns the data list only when it has at least one element; an empty list, a null reply, a
     * failed parse or an exception all yield null.
     */
    public static List<StockNewData> getStockNewData(Context ctx,String code){
        try {
            Map<String,String> map = new LinkedHashMap<String,String>();
            map.put(PARAM_CODE, code);
            map = ApiConfig.initParam(ctx,map);
            String res = HttpClientHelper.getStringFromPost(ctx,"http://203.0.113.10:8082/stocknewdata.php", map);
            if(res != null) {
                CommonResponse4List<StockNewData> commonResponse = CommonResponse4List.fromJson(res, StockNewData.class);
                if(commonResponse != null && commonResponse.getData() != null && commonResponse.getData().size() > 0){
                    return commonResponse.getData();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Any failure yields null. The cast relies on CommonResponse.fromJson having built its data as
     * the Product class it was given.
     */
    public static Product getProductNewData(Context ctx,String code){
        try {
            Map<String,String> map = new LinkedHashMap<String,String>();
            map.put(PARAM_CODE, code);
            map = ApiConfig.initParam(ctx,map);
            String res = HttpClientHelper.getStringFromPost(ctx,"http://203.0.113.10:8082/stockinfo.php", map);
            if(res != null) {
                CommonResponse commonResponse = CommonResponse.fromJson(res, Product.class);
                if(commonResponse != null && commonResponse.getData() != null){
                    return (Product) commonResponse.getData();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

}
