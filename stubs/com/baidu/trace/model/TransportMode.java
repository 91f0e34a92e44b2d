/* Stand-in for the Baidu trace SDK's TransportMode: means of travel for track correction. */
package com.baidu.trace.model;

public enum TransportMode {
    driving, riding, walking
}
