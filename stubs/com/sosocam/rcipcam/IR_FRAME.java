// Stand-in for the camera SDK's IR_FRAME (com.sosocam.rcipcam), which no registry serves.
// The app only names the type in listener callbacks, so it carries nothing.
package com.sosocam.rcipcam;

public class IR_FRAME {
}
