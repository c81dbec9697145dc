/*
 * Checks free text against the words stored in the sensitive-word table.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.SensitiveWordMapper;
import com.tormeria.onlineoutpatient.core.model.SensitiveWord;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SensitiveWordService extends ServiceImpl<SensitiveWordMapper, SensitiveWord> implements IService<SensitiveWord> {
    /**
     * Reads every stored word from the database on each call and returns true at the first one
     * contained in the text. An empty table gives false, and a null text throws
     * NullPointerException once any word exists.
     */
    public boolean containsSensitiveWord(String text) {
        List<SensitiveWord> sensitiveWords = this.list();
        for (SensitiveWord sensitiveWord : sensitiveWords) {
            if (text.contains(sensitiveWord.getWord())) {
                return true;
            }
        }
        return false;
    }
}
