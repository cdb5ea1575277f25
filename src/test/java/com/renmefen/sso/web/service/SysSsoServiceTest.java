/*
 * Database integration test of SysSsoService.saveSysSso: a code with no id is inserted, and the
 * stored row, read back with its key, is then updated by primary key.
 */
package com.renmefen.sso.web.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renmefen.sso.web.mapper.SysSsoMapper;
import com.renmefen.sso.web.model.SysSsoCode;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
public class SysSsoServiceTest {

	@Resource
	private SysSsoService sysSsoService;

	@Resource
	private SysSsoMapper sysSsoMapper;

	/**
	 * id为空时新增，否则按主键更新
	 */
	@Test
	public void saveSysSsoInsertsThenUpdates() {
		SysSsoCode sysSsoCode = new SysSsoCode();
		sysSsoCode.setCode("CODE-NEW");
		assertEquals(1, sysSsoService.saveSysSso(sysSsoCode));

		// selectOne matches on the non-null field code, so exactly one CODE-NEW row must exist;
		// more than one makes it throw.
		SysSsoCode saved = sysSsoMapper.selectOne(sysSsoCode);
		saved.setCode("CODE-CHANGED");
		assertEquals(1, sysSsoService.saveSysSso(saved));
		// A fresh read by key confirms that the update was stored and that it changed the existing
		// row.
		assertEquals("CODE-CHANGED", sysSsoMapper.selectByPrimaryKey(saved.getId()).getCode());
	}
}
