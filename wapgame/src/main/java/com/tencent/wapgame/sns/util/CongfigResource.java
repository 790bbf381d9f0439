/*
 * Opens a classpath resource as an InputStream, looking it up through the current thread's context
 * class loader or, if that is null, through the given class's loader. A resource inside a jar is
 * read through its URL; any other is opened as a file from the URL's URI. Every failure is printed
 * and yields null, so callers must check for null.
 */
package com.tencent.wapgame.sns.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

public class CongfigResource
{
    public static InputStream loadConfigFile( String confPath, Class Clas )
    {
        ClassLoader loader = null;
        try
        {
            // The context loader is fetched reflectively; an exception is printed and leaves
            // loader null, so the fallback applies.
            Method m_getContextCL = Thread.class
                    .getMethod( "getContextClassLoader" );
            loader = (ClassLoader) m_getContextCL.invoke( Thread.currentThread() );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        if ( loader == null )
        {
            loader = Clas.getClassLoader();
        }

        try
        {
            if ( loader == null )
                return null;

            URL url = loader.getResource( confPath );
            if ( url == null )
            {
                return null;
            }
            // deal with jar package path.
            if ( url.toString().startsWith( "jar:file:" ) )
            {
                String jarPrefix = "jar:file:";
                // "jar:file:/a/b.jar!/x.conf" gives "/a/b.jar!/x.conf", which is printed; the
                // stream is read from the jar's URL itself.
                String configPath = url.toString().substring( jarPrefix.length() );
                System.out.println( "jar:file  path=" + configPath );

                return url.openStream();
            }
            else
            {
                // A non-jar URL that is not a file URI makes new File(URI) throw, which the catch
                // turns into null.
                return new FileInputStream( new File( url.toURI() ) );
            }

        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        return null;
    }
}
