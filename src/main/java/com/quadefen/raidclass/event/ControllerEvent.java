/*
 * Turns controller event data into display text. getSESChannel and getSESDeviceId unpack a channel
 * and a device id from one packed int. getSesType names an enclosure element type, and
 * getSESStatusString sends a status word to the private decoder for that type. Each decoder tests
 * flag bits with Bits32.isSet in a fixed order and reports only the first set bit it finds.
 * toString adds the text for the code field inherited from RaidEvent; the static helpers keep no
 * state of their own.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.util.Bits32;

/**
 * Declares no fields of its own, so the numeric event code inherited from RaidEvent is the only
 * input to toString.
 */
public class ControllerEvent extends RaidEvent
{
   
      /**
       * Types not listed, such as 1, return the generic "SES Device".
       */
      public static String getSesType(int arg)
      {
            String rc="SES Device";
            
            // There is no default case, so the initial value stays for any type not listed, such
            // as 0, 6 or 12.
            switch(arg)
            {
                  case 2:
                        rc="Power Supply";
                        break;
                  case 3:
                        rc="Cooling Element";
                        break;
                  case 4:
                        rc="Temporature Sesor";
                        break;
                  case 5:
                        rc="Door Lock";
                        break;
                  case 11:
                        rc="UPS";
                        break;
                  case 18:
                        rc="Voltage Sensor";
                        break;
                  case 19:
                        rc="Current Sensor";
                        break;
            }
            return rc;
      }
            
      /**
       * getSESChannel and getSESDeviceId read the same packed argument; neither one reads bits
       * 0–15.
       */
      public static int getSESChannel(int arg)
      {
            // Bits 24–31 of the argument. The mask removes the sign bits that >> copies, so
            // 0xFF000000 gives 255, and 0x02030000 gives channel 2.
            return (arg>>24)&255;
      }
            
      public static int getSESDeviceId(int arg)
      {
            // Bits 16–23; 0x02030000 gives device id 3.
            return (arg>>16)&255;
      }
      
      /**
       * Decoder for type 2, called only from getSESStatusString. Its fallback text differs from
       * the generic "SES Device" text.
       */
      private static String getSESPowerStatusString(int arg)
      {
            // The checks run from bit 0x2 upward, and only the first set bit is reported. Bit 0x1
            // is not examined.
            String rc="Unknown Power Status";
            
            // Worked example: 0x0006 has bits 0x2 and 0x4 set, and 0x2 is tested first, so the
            // result is "DC Over Current". A value of 0x0001 alone gives the unknown text.
            if(Bits32.isSet(arg,0x0000002))
                  rc="DC Over Current";
            else if(Bits32.isSet(arg,0x0000004))
                  rc="DC Under Voltage";
            else if(Bits32.isSet(arg,0x0000008))
                  rc="DC Over Voltage";
            else if(Bits32.isSet(arg,0x0000010))
                  rc="DC Failure Detected";
            else if(Bits32.isSet(arg,0x0000020))
                  rc="AC Failure Detected";
            else if(Bits32.isSet(arg,0x0000040))
                  rc="Over Temperature Warning";
            else if(Bits32.isSet(arg,0x0000080))
                  rc="Over Temperature Failure";
            else if(Bits32.isSet(arg,0x0000100))
                  rc="Not Providing Power";
            else if(Bits32.isSet(arg,0x0000200))
                  rc="Manually turn on";
            else if(Bits32.isSet(arg,0x0000400))
                  rc="Failure Dected";
            return rc;
      }

      /**
       * Decoder for type 3. Worked example: 0x3000 has bits 0x1000 and 0x2000 set and reports "Not
       * Providing Cooling". Any value using only bits below 0x1000 gives the unknown text.
       */
      private static String getSESFanStatusString(int arg)
      {
            String rc="Unknown Cooling Status";
            
            // Only bits 0x1000, 0x2000 and 0x4000 are examined, and the lowest set one wins.
            if(Bits32.isSet(arg,0x0001000))
                  rc="Not Providing Cooling";
            else if(Bits32.isSet(arg,0x0002000))
                  rc="Manually turn on";
            else if(Bits32.isSet(arg,0x0004000))
                  rc="Failure Dected";
            return rc;
      }

      /**
       * Decoder for type 4. Bits below 0x100 are ignored. For 0x0C00, 0x400 is tested before
       * 0x800, so the warning text is returned.
       */
      private static String getSESTemperatureStatusString(int arg)
      {
            String rc="Unknown Temperature Status";
            
            // Under-temperature bits are checked before over-temperature bits, so 0x0900 reports
            // "Under Temperature Warning".
            if(Bits32.isSet(arg,0x0000100))
                  rc="Under Temperature Warning";
            else if(Bits32.isSet(arg,0x0000200))
                  rc="Under Temperature Failure";
            else if(Bits32.isSet(arg,0x0000400))
                  rc="Over Temperature Warning";
            else if(Bits32.isSet(arg,0x0000800))
                  rc="Over Temperature Failure";
            return rc;
      }

      /**
       * Decoder for type 11. Ten bits, 0x1 through 0x200, are tested. A value with only 0x400 or
       * higher bits set, such as 0x0800, gives the unknown text.
       */
      private static String getSESUpsStatusString(int arg)
      {
            String rc="Unknown Ups Status";
            
            // Checks start at bit 0x1, and the first set bit decides the text; 0x0006 reports "Low
            // Battery Warning".
            if(Bits32.isSet(arg,0x0000001))
                  rc="Enclosure Service Interface Failure";
            else if(Bits32.isSet(arg,0x0000002))
                  rc="Low Battery Warning";
            else if(Bits32.isSet(arg,0x0000004))
                  rc="Not Providing Power";
            else if(Bits32.isSet(arg,0x0000008))
                  rc="DC Line Failure Detected";
            else if(Bits32.isSet(arg,0x0000010))
                  rc="AC Failure Detected";
            else if(Bits32.isSet(arg,0x0000020))
                  rc="Quality of AC Line Voltage is beyond range";
            else if(Bits32.isSet(arg,0x0000040))
                  rc="AC Voltage is higher";
            else if(Bits32.isSet(arg,0x0000080))
                  rc="AC Voltage is lower";
            else if(Bits32.isSet(arg,0x0000100))
                  rc="Baterry is approaching a failure condition";
            else if(Bits32.isSet(arg,0x0000200))
                  rc="Baterry Failure Detecd";
            return rc;
      }

      /**
       * Decoder for type 18. Worked example: 0x000C has bits 0x4 and 0x8 set, and 0x4 is tested
       * first, so it reports "Voltage is below warning threshold".
       */
      private static String getSESVoltageSensorStatusString(int arg)
      {
            String rc="Unknown Voltage Sensor Status";
            
            // Critical thresholds are checked before warning thresholds, so 0x0005 reports the
            // critical text.
            if(Bits32.isSet(arg,0x0000001))
                  rc="Voltage is below critical threshold";
            else if(Bits32.isSet(arg,0x0000002))
                  rc="Voltage is above critical threshold";
            else if(Bits32.isSet(arg,0x0000004))
                  rc="Voltage is below warning threshold";
            else if(Bits32.isSet(arg,0x0000008))
                  rc="Voltage is above warning threshold";
            return rc;
      }

      /**
       * Decoder for type 19. A value such as 0x0005 sets neither examined bit and so returns
       * "Unknown Current Sensor Status".
       */
      private static String getSESCurrentSensorStatusString(int arg)
      {
            String rc="Unknown Current Sensor Status";
            
            // Only bits 0x2 and 0x8 are examined; any other value gives the unknown text.
            if(Bits32.isSet(arg,0x0000002))
                  rc="Current is above critical threshold";
            else if(Bits32.isSet(arg,0x0000008))
                  rc="Current is above warning threshold";
            return rc;
      }

      /**
       * Types 2, 3, 4, 11, 18 and 19 match getSesType. Type 5 (Door Lock) and any unlisted type
       * return "SES Device".
       */
      public static String getSESStatusString(int type,int arg)
      {
            String rc="SES Device";
            
            // For any type that has a decoder, the result never stays "SES Device", because each
            // decoder begins with its own "Unknown ..." text.
            switch(type)
            {
                  // The same arg is read differently by each type. For example, 0x0004 gives "DC
                  // Under Voltage" for type 2 but "Not Providing Power" for type 11.
                  case 2:
                        rc=getSESPowerStatusString(arg);
                        break;
                  case 3:
                        rc=getSESFanStatusString(arg);
                        break;
                  case 4:
                        rc=getSESTemperatureStatusString(arg);
                        break;
                  case 11:
                        rc=getSESUpsStatusString(arg);
                        break;
                  case 18:
                        rc=getSESVoltageSensorStatusString(arg);
                        break;
                  case 19:
                        rc=getSESCurrentSensorStatusString(arg);
                        break;
            }
            return rc;
      }
      

      public String toString()
      {
            // The event text is appended directly after the superclass string.
            String rc=super.toString();
            
            // Several paired codes differ by 128: 34 "Fan Failure" and 162 "Fan Back On-line", and
            // 1 and 129. The order of the cases has no effect.
            switch(code)
            {
                  case 1:
                        rc=rc.concat("Controller Reset");
                        break;
                  case 5:
                        rc=rc.concat("PCI Bus Parity Error");
                        break;
                  case 4:
                        rc=rc.concat("DRAM Parity/ECC Error");
                        break;
                  case 7:
                        rc=rc.concat("Insufficient Memory");
                        break;
                  case 17:
                        rc=rc.concat("Redudant Controller Failure");
                        break;
                  case 18:
                        rc=rc.concat("Force-Controller-Shutdown/Write-Through");
                        break;
                  case 20:
                        rc=rc.concat("Power Supply Alter/Failure");
                        break;
                  case 33:
                        rc=rc.concat("Power Source Unstable");
                        break;
                  case 34:
                        rc=rc.concat("Fan Failure");
                        break;
                  case 35:
                        rc=rc.concat("Temperature Alter");
                        break;
                  case 36:
                        rc=rc.concat("UPS AC Power Loss");
                        break;
                  case 37:
                        rc=rc.concat("Battery-Backup Battery Alert");
                        break;
                  // Codes 129 and up pair with the code 128 lower. For example, 7 "Insufficient
                  // Memory" pairs with 135 "Memory Now Sufficient", and 18 pairs with 146. 137 has
                  // no listed partner, because code 9 falls to the default case.
                  case 129:
                        rc=rc.concat("Controller Init Complete");
                        break;
                  case 137:
                        rc=rc.concat("NVRAM Defaults Restored");
                        break;
                  case 146:
                        rc=rc.concat("User-initiated-Controller-Shutdown/default-write-policy-restored");
                        break;
                  case 135:
                        rc=rc.concat("Memory Now Sufficient");
                        break;
                  case 161:
                        rc=rc.concat("Power Supply Back On-line");
                        break;
                  case 162:
                        rc=rc.concat("Fan Back On-line");
                        break;
                  case 163:
                        rc=rc.concat("Temperature Back to Normal");
                        break;
                  case 164:
                        rc=rc.concat("UPS AC Power Back On");
                        break;
                  case 165:
                        rc=rc.concat("Battery-Backup Battery Notification");
                        break;
                  // Covers every code not listed, including 0, negative codes and codes above 165.
                  default:
                        // Unlisted codes still produce text, with the number kept; for example,
                        // "Unknown Events(9)".
                        rc=rc.concat("Unknown Events("+Integer.toString(code)+")");
                        break;
            }
      
            return rc;      

      }      	

}
