<#-- The bound fields of the resource form (AddResourceController, EditResourceController): titles, descriptions,
     keywords in their languages, contributors by role, the journal or book it is part of, date, visibility, licence, disciplines. -->
<#import "/spring.ftl" as spring>
<#macro titles>
<@spring.bind "resourceForm.titles"/><#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
<#list resourceForm.titles as t>
<p><label>Title (${(t.language.name)!}) <input type="text" name="titles[${t_index}].data" value="${t.data!}"/></label><input type="hidden" name="titles[${t_index}].language.id" value="${(t.language.id)!}"/><input type="hidden" name="titles[${t_index}].language.yLanguage" value="${(t.language.yLanguage)!}"/></p>
</#list>
</#macro>
<#macro ancestors>
<#list ["journal","year","volume","number","series","book"] as a>
<p><label>${a?cap_first} <input type="text" name="ancestors[${a}]" value="${(resourceForm.ancestors[a])!}"/></label></p>
</#list>
</#macro>
<#macro details>
<#list resourceForm.descriptions as d>
<p><label>Abstract (${(d.language.name)!}) <textarea name="descriptions[${d_index}].data">${d.data!}</textarea></label><input type="hidden" name="descriptions[${d_index}].language.id" value="${(d.language.id)!}"/><input type="hidden" name="descriptions[${d_index}].language.yLanguage" value="${(d.language.yLanguage)!}"/></p>
</#list>
<#list resourceForm.keywords as k>
<p><label>Keywords (${(k.language.name)!}) <input type="text" name="keywords[${k_index}].contentString" value="${k.contentString!}"/></label><input type="hidden" name="keywords[${k_index}].language.id" value="${(k.language.id)!}"/><input type="hidden" name="keywords[${k_index}].language.yLanguage" value="${(k.language.yLanguage)!}"/></p>
</#list>
</#macro>
<#macro contributors>
<#list ["AUTHOR","EDITOR","REVIEWER"] as role><#assign cs = (resourceForm.contributors[role])![]>
<#list cs as c>
<p>${role}: <input type="hidden" name="contributors[${role}][${c_index}].contributorId" value="${c.contributorId!}"/>
<label>Forenames <input type="text" name="contributors[${role}][${c_index}].forenames" value="${c.forenames!}"/></label>
<label>Surname <input type="text" name="contributors[${role}][${c_index}].surname" value="${c.surname!}"/></label></p>
</#list>
<p>New ${role}: <label>Forenames <input type="text" name="contributors[${role}][${cs?size}].forenames" value=""/></label>
<label>Surname <input type="text" name="contributors[${role}][${cs?size}].surname" value=""/></label></p>
</#list>
</#macro>
<#macro policies>
<@spring.bind "resourceForm.publicationDate"/>
<p><label>Publication date <input type="text" name="publicationDate" value="${spring.status.value!}"/></label></p>
<@spring.bind "resourceForm.visibility"/>
<p>Visibility <#list avalibleResourceVisibilities as v><label><input type="radio" name="visibility" value="${v?upper_case}"<#if resourceForm.visibility?? && resourceForm.visibility?string?lower_case == v> checked</#if>/> ${v}</label> </#list></p>
<#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
<p>Licence <select name="licensing"><#list avalibleLicensing as lic><option value="${(lic.id)!}"<#if resourceForm.licensing?? && resourceForm.licensing == (lic.id)!""> selected</#if>>${(lic.name)!(lic.id)!}</option></#list></select></p>
<p>Disciplines <select name="disciplines" multiple><#list disciplinesDisciplines as d><option value="${(d.id)!}"<#if resourceForm.disciplines?seq_contains((d.id)!"")> selected</#if>>${(d.name)!(d.id)!}</option></#list></select></p>
</#macro>
