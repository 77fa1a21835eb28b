/*
 * Stand-in for the host platform's bean lookup: keeps the Spring context it is handed.
 */
package kd.ebg.aqap.common.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static Object getBean(Class<?> type) {
        return context.getBean(type);
    }
}
