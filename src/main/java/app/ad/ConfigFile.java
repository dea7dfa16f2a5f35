/*
 * Names a properties file inside an hs folder on external storage and holds a static, shared
 * Properties field.
 */
package app.ad;

import android.os.Environment;

import java.io.File;
import java.util.Properties;

public class ConfigFile {

    public static final String filePath = Environment.getExternalStorageDirectory().toString()+ File.separator
            +"hs"+ File.separator
            +"hs"+".properties"	;
    public static Properties properties;
}
