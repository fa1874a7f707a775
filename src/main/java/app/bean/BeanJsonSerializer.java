/*
 * Serializes one object into a JSON string by reflection: each field declared on its runtime class
 * becomes a key, and its value becomes the entry. Fields of declared type ArrayList become JSON
 * arrays. KInfo elements in those lists are expanded one level into nested objects, and other
 * elements go in unchanged. Any exception, such as a null argument or a null list element, is
 * logged and turns the whole result into null.
 */
package app.bean;

import com.sdk.base.framework.bean.KInfo;

import app.config.SdkConfig;

import app.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanJsonSerializer { 
	private static final String TAG = BeanJsonSerializer.class.getName();
	private static final boolean DEBUG = SdkConfig.DEBUG;
	
	public static String toJson(Object obj) { 
		try {
			Class<?> clazz = Class.forName(obj.getClass().getName());
			// Only fields declared on this exact class are read, not inherited ones, and static
			// fields are included as well.
			Field[] objFields = clazz.getDeclaredFields();
			JSONObject jsonObject = new JSONObject();
			for (int i=0; i<objFields.length; i++) { 
				Field field = objFields[i];
				field.setAccessible(true);
				String name = field.getName();
				if ("serialVersionUID".equals(name)) continue;
				Object fvalue = field.get(obj);
				// The declared type must be exactly ArrayList, so a field typed List or LinkedList
				// takes the plain branch.
				if(field.getType().equals(ArrayList.class)){
					//如果属性类型是数组
					JSONArray items = new JSONArray();//定义一个JSONArray用于存放集合中每一个集合元素。
					ArrayList<?> fvlist = (ArrayList<?>)fvalue;
					if(fvlist!=null){
						for (int j = 0; j < fvlist.size(); j++) {
							Object it = fvlist.get(j);//取出一个元素
							Class<?> itemClass = it.getClass();//取出当前元素的的类类型实例，以进行条件判断
							// The match is exact, so a subclass of KInfo is put in as-is rather
							// than expanded.
							if(itemClass.equals(KInfo.class)){
								//如果是自定义类型的数组元素
								Field[] itemFields = itemClass.getDeclaredFields();//获取当前数组元素类的所有属性
								JSONObject jo = new JSONObject();
								for (int k = 0; k < itemFields.length; k++) {
									//取出元素类的每个属性存入Json对象。键：属性名   值：属性值
									Field itemField = itemFields[k];
									itemField.setAccessible(true);
									jo.put(itemField.getName(), itemField.get(it));
								}
								//以上循环结束后，JSONObject已经拥有了一个元素类的所有属性.
								items.put(jo);//将此对象存入定义的数组中
							}else{
								//普通类型的数组元素直接放入
								items.put(it);
							}
						}
					}
					// A null list still produces an empty array under its name.
					jsonObject.put(name, items);//将数组元素对象放入主JSONObject
				}else{
					//普通类型直接放入json
					jsonObject.put(name, fvalue);
				}
			}
			return jsonObject.toString();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), DEBUG);
		}
		return null;
	}
}
