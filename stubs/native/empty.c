/* Stand-in for the native libraries of the Aliyun player / Qupai SDK (live-openh264, QuCore-ThirdParty,
   QuCore) that MyApplication loads: empty shared objects, built by build/prepare.sh, so System.loadLibrary
   finds them on the JVM. */
