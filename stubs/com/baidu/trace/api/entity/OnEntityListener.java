/* Stand-in for the Baidu trace SDK's OnEntityListener: answers to entity queries (none come here). */
package com.baidu.trace.api.entity;

public abstract class OnEntityListener {
}
