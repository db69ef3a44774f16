/*
 * Keeps each registered service once, along with the phase where it starts and the phase where it
 * stops, in two phase-keyed registries. add checks the phase order and rejects duplicates, then
 * files the service in both registries and in the overall set. The getters return, for a given
 * phase, the services that start or stop there, in registration order, as read-only views.
 */
package org.obvotec.jamox.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * サービスのリスト保持，管理用クラスです。 サービスの開始順，終了順を保持するために2つのリストを持ちます。
 * 
 * @see ServiceRegistry
 * 
 */
class ServiceList {
  private ServiceRegistry forStart = new ServiceRegistry();
  private ServiceRegistry forEnd = new ServiceRegistry();
  private Set<Service> allServices;

  /**
   * インスタンス生成
   */
  ServiceList() {
    this.allServices = new HashSet<>();
  }

  /**
   * サービスの追加
   * 
   * @param service サービス
   * @param start service の開始フェーズ
   * @param end service の終了フェーズ
   * @throws IllegalArgumentException もしstart のフェーズend のフェーズ以降なら。
   */
  void add(Service service, Phase start, Phase end) {
    // This compares the declaration order of the Phase constants, so start must come strictly
    // before end, and equal phases are rejected.
    if (start.ordinal() >= end.ordinal()) {
      throw new IllegalArgumentException("\"start\" must be before \"end\"");
    }
    // The duplicate check relies on the service's equals and hashCode through the HashSet, and it
    // runs before either registry is touched, so a rejected call leaves no partial entries.
    if (this.allServices.contains(service)) {
      throw new IllegalArgumentException("Service already registered. : " + service);
    }
    this.forStart.register(start, service);
    this.forEnd.register(end, service);
    this.allServices.add(service);
  }

  void clear() {
    this.forStart.clear();
    this.forEnd.clear();
  }

  int getServiceCount() {
    return this.allServices.size();
  }

  Iterable<Service> getAllServices() {
    return Collections.unmodifiableCollection(this.allServices);
  }

  Iterable<Service> getServicesStartAt(Phase state) {
    return this.forStart.getServices(state);
  }

  Iterable<Service> getServicesStopAt(Phase state) {
    return this.forEnd.getServices(state);
  }

  /**
   * サービス管理用クラスです。 「あるフェーズにおいて開始するサービスのリスト」または「あるフェーズにおいて停止するサービスのリスト」を保持するリストです。
   * 
   */
  static class ServiceRegistry {
    Map<Phase, List<Service>> map = new HashMap<Phase, List<Service>>();

    void register(Phase state, Service service) {
      // The list for a phase is created on its first registration, and order within it follows the
      // order of register calls.
      List<Service> serviceList = this.map.get(state);
      if (serviceList == null) {
        serviceList = new ArrayList<Service>();
        this.map.put(state, serviceList);
      }
      serviceList.add(service);
    }

    Iterable<Service> getServices(Phase state) {
      List<Service> serviceList = this.map.get(state);
      if (serviceList == null) {
        return Collections.emptyList();
      }
      return Collections.unmodifiableCollection(serviceList);
    }

    void clear() {
      this.map.clear();
    }
  }
}
