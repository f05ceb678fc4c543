/*
 * Host app names; toString returns the stored value, which AppConfig.getChannelTag compares
 * against the courier's app name.
 */
package cn.branonex.baojia;

public enum SourceType {

         DrivingTest("DrivingTest"),
         QueryViolations("QueryViolations"),
         DratetiaWelfare("DratetiaWelfare"),
         Dratetia("Dratetia")
        ;
         String value;
         SourceType(String value) {
                 this.value = value;
             }

         public String getValue() {
                 return value;
             }

         @Override
         public String toString() {
                 return getValue();
             }
        }
